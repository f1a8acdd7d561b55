/*
 * Empty abstract type in the cidian package; it declares no members.
 */
package com.nordetor.dmgzyy.functions.cidian;

public abstract class WordDictBase {
}
