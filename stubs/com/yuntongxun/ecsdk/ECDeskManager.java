// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECDeskManager (customer-service desk): the app
// only fetches it, so it has no members.
package com.yuntongxun.ecsdk;

public class ECDeskManager {

    ECDeskManager() {
    }
}
