/*
 * Receives messages, friends, friend requests, logins and a text message in one callback.
 */
package com.iu.ijobs.interfaces;

import com.iu.ijobs.types.FriendInfo;
import com.iu.ijobs.types.LoginInfo;
import com.iu.ijobs.types.MessageInfo;

public interface IUpdateData {
    public void updateData(MessageInfo messages[], FriendInfo friends[], FriendInfo friend_requests[], LoginInfo logins[], String message);
}
