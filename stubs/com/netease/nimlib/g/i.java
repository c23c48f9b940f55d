// Stand-in for NetEase IM (NIM) SDK's internal service base (com.netease.nimlib.g.i): b() opens
// the transaction of the request being served.
package com.netease.nimlib.g;

public abstract class i {

    protected static j b() {
        j transaction = new j();
        j.current.set(transaction);
        return transaction;
    }
}
