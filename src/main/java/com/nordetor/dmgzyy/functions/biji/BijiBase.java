/*
 * Empty abstract type in the biji package; it declares no members.
 */
package com.nordetor.dmgzyy.functions.biji;

public abstract class BijiBase {
}
