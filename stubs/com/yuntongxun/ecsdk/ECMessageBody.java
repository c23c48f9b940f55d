// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECMessageBody: the base of a message's content.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
