package cn.com.pelrovio.projectk.act.legwork;

import com.squareup.otto.Bus;

/** The one otto {@link Bus} that screens register with for their {@code @Subscribe} methods. */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
