package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;

/**
 * Runs at most one animator for the current view state. The first registered entry whose spec
 * matches wins, so registration order sets priority.
 */
public final class i_2 {
    private final ArrayList<b_2> a = new ArrayList<>();
    private b_2 a_6 = null;
    ValueAnimator a_7 = null;

    private final Animator.AnimatorListener a_8 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Clears the field only while the ended animator is still the current one, so an older
            // animator ending late cannot drop its replacement.
            if (a_7 == animator) {
                a_7 = null;
            }
        }
    };

    private void b() {
        ValueAnimator valueAnimator = a_7;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            a_7 = null;
        }
    }

    private void e(b_2 state) {
        a_7 = state.a_6;
        a_7.start();
    }

    public void a(int[] stateSpec, ValueAnimator animator) {
        b_2 entry = new b_2(stateSpec, animator);
        animator.addListener(this.a_8);
        this.a.add(entry);
    }

    /**
     * Jumps the running animator to its end values, where b() cancels it instead.
     */
    public void c() {
        ValueAnimator valueAnimator = this.a_7;
        if (valueAnimator != null) {
            valueAnimator.end();
            this.a_7 = null;
        }
    }

    /**
     * When no entry matches, the active entry becomes null and nothing is started.
     */
    public void d(int[] viewState) {
        b_2 state = null;

        int count = this.a.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            }
            b_2 entry = this.a.get(i);
            if (StateSet.stateSetMatches(entry.a, viewState)) {
                state = entry;
                break;
            }
            i++;
        }
        // The matching entry is already the active one, so there is nothing to start
        if (state == this.a_6) {
            return;
        }

        // Otherwise cancel the currently running animator and start the new animation
        if (this.a_6 != null) {
            b();
        }
        this.a_6 = state;
        if (state != null) {
            e(state);
        }
    }

    static class b_2 {
        final ValueAnimator a_6;
        final int[] a;

        b_2(int[] stateSpec, ValueAnimator animator) {
            this.a = stateSpec;
            this.a_6 = animator;
        }
    }
}
