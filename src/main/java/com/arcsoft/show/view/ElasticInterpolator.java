/*
 * Maps animation progress to an elastic curve that overshoots and swings around its target, with
 * the easing direction chosen by type and the swing set by amplitude and period.
 */
package com.arcsoft.show.view;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private int type;
    private float amplitude;
    private float period;

    public ElasticInterpolator(int type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    // type: 1 = ease in, 2 = ease out, 3 = ease in-out
    @Override
    public float getInterpolation(float input) {
        // Any type other than 1, 2 or 3 yields 0 for every input.
        return (type == 1 ? in(input, amplitude, period)
                : (type == 2 ? out(input, amplitude, period)
                        : (type == 3 ? inout(input, amplitude, period) : 0)));
    }

    /**
     * Input 0 gives 0 and input 1 or above gives 1; period 0 falls back to 0.3. Amplitudes below 1
     * become 1 with phase s = p / 4, larger ones use s = p / (2π) · asin(1 / a). With a = 1 and p
     * = 0.3, input 0.5 gives -(2^-5 · sin(-0.575 · 2π / 0.3)) = -(0.03125 · 0.5) ≈ -0.0156.
     */
    private float in(float t, float a, float p) {
        if (t == 0)
            return 0;
        if (t >= 1)
            return 1;

        if (p == 0)
            p = 0.3f;

        float s;
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        t = t - 1;
        return (float)-(a * Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / p));
    }

    private float out(float t, float a, float p) {
        if (t == 0)
            return 0;
        if (t >= 1)
            return 1;

        if (p == 0)
            p = 0.3f;

        float s;
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        // Settles towards 1 as 2^(-10t) shrinks, overshooting on the way.
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
    }

    private float inout(float t, float a, float p) {
        if (t == 0)
            return 0;
        if (t >= 1)
            return 1;

        // The default period is 1.5 times the 0.3 used by the other curves.
        if (p == 0)
            p = 0.3f * 1.5f;

        float s;
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        // Doubling t runs the ease-in curve scaled by 0.5 over the first half and the ease-out
        // curve scaled by 0.5 and raised by 0.5 over the second; at input 0.5 with amplitude below
        // 1, t becomes 0 and sin(-π/2) gives 0.5.
        t = t * 2;
        if (t < 1) {
            t = t - 1;
            return (float) (-0.5f * (a * Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / p)));
        } else {
            t = t - 1;
            return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) * 0.5f + 1);
        }
    }

}
