/*
 * Plays one animator per registered view state, picking the first entry whose state spec matches
 * the state passed to setState. Entries are tried in the order addState added them.
 * runningAnimator is shared with the end listener that addState attaches to every registered
 * animator. That listener clears the field when its animator finishes, so cancel and
 * jumpToCurrentState only act on an animator still in flight.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;

public final class StateListAnimator {
    private final ArrayList<Tuple> tuples = new ArrayList<>();
    /**
     * Entry chosen by the last setState, or null when none matched; setState compares against it
     * by identity to avoid restarting the same animation.
     */
    private Tuple lastMatch = null;
    ValueAnimator runningAnimator = null;

    private final Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // The field is cleared only if the ending animator is still the current one, so an
            // older animator ending late does not drop a newer one.
            if (runningAnimator == animator) {
                runningAnimator = null;
            }
        }
    };

    private void cancel() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    private void start(Tuple state) {
        runningAnimator = state.animator;
        runningAnimator.start();
    }

    public void addState(int[] stateSpec, ValueAnimator animator) {
        Tuple entry = new Tuple(stateSpec, animator);
        animator.addListener(this.animationListener);
        this.tuples.add(entry);
    }

    /**
     * Jumps the running animator to its end values, where cancel() cancels it instead.
     */
    public void jumpToCurrentState() {
        if (this.runningAnimator != null) {
            this.runningAnimator.end();
            this.runningAnimator = null;
        }
    }

    public void setState(int[] viewState) {
        Tuple state = null;

        int count = this.tuples.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            }
            Tuple entry = this.tuples.get(i);
            if (StateSet.stateSetMatches(entry.specs, viewState)) {
                state = entry;
                // Breaking at the first hit means that when several specs match, the earliest
                // added entry wins.
                break;
            }
            i++;
        }
        // The matching entry is already the active one, so there is nothing to start
        if (state == this.lastMatch) {
            return;
        }

        // Otherwise cancel the currently running animator and start the new animation
        if (this.lastMatch != null) {
            cancel();
        }
        this.lastMatch = state;
        if (state != null) {
            start(state);
        }
    }

    static class Tuple {
        final ValueAnimator animator;
        final int[] specs;

        Tuple(int[] stateSpec, ValueAnimator animator) {
            this.specs = stateSpec;
            this.animator = animator;
        }
    }
}
