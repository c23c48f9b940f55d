// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECMessageNotify (a server notice about
// messages); none is ever delivered here, so it has no members.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
