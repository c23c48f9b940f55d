/*
 * Maps each named effect to the BaseEffect subclass that animates it. getAnimator builds a new
 * instance by reflection through the no-argument constructor, so every notification gets its own
 * animator set and duration.
 */
package cn.normetec.gitonway.lee.niftynotification;

import cn.normetec.gitonway.lee.niftynotification.effects.BaseEffect;
import cn.normetec.gitonway.lee.niftynotification.effects.Flip;
import cn.normetec.gitonway.lee.niftynotification.effects.Jelly;
import cn.normetec.gitonway.lee.niftynotification.effects.Scale;

/**
 * The animations a notification can enter and leave with.
 */
public enum Effects {
    flip(Flip.class), jelly(Jelly.class), scale(Scale.class);

    private final Class<? extends BaseEffect> mEffectClass;

    Effects(Class<? extends BaseEffect> effectClass) {
        mEffectClass = effectClass;
    }

    /** A new instance of this effect. */
    public BaseEffect getAnimator() {
        try {
            return mEffectClass.newInstance();
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers need no checked catch.
            throw new IllegalStateException(e);
        }
    }
}
