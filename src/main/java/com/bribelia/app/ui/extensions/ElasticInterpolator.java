/*
 * Animation interpolator that follows a damped cosine, so the output swings around 1 and the
 * swings shrink.
 */
package com.bribelia.app.ui.extensions;

import android.view.animation.Interpolator;

// Damped oscillation: 1 - e^(-v / decay) * cos(frequency * v)
public final class ElasticInterpolator implements Interpolator {
    private double decay = 1.0;
    private double frequency = 10.0;

    public ElasticInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float v) {
        // At v = 0 the result is 0. With decay 1 and frequency 10, v = 1 gives 1 - 0.368 * cos(10)
        // ≈ 1.309.
        return (float) (-1.0 * Math.pow(2.718281828459045, -v / decay) * Math.cos(frequency * v) + 1);
    }

}
