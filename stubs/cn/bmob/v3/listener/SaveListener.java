/*
 * Stand-in for the Bmob SDK's callback (see cn.bmob.v3.Bmob).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T objectId, BmobException e);
}
