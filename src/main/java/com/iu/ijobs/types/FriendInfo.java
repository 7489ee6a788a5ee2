/*
 * Declares a class with no fields, constructors or methods.
 */
package com.iu.ijobs.types;

public class FriendInfo {
}
