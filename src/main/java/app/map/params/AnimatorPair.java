/*
 * Holds two AnimatorProvider instances, one for expanding and one for collapsing; it only stores
 * them and builds no animators itself.
 */
package app.map.params;

import app.animation.AnimatorProvider;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorPair {

    public final AnimatorProvider expandAnimatorCreator;

    public final AnimatorProvider collapseAnimatorCreator;

    public AnimatorPair(AnimatorProvider expandAnimatorCreator,
                        AnimatorProvider collapseAnimatorCreator) {

        // Either null argument throws before any field is assigned.
        Intrinsics.checkNotNullParameter(expandAnimatorCreator, "expandAnimatorCreator");
        Intrinsics.checkNotNullParameter(collapseAnimatorCreator, "collapseAnimatorCreator");

        this.expandAnimatorCreator = expandAnimatorCreator;
        this.collapseAnimatorCreator = collapseAnimatorCreator;
    }

}
