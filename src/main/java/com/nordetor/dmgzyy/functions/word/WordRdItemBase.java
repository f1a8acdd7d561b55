/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.nordetor.dmgzyy.functions.word;

public abstract class WordRdItemBase {
}
