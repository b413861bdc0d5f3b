package com.raldania.ditan.view;

/**
 * Extends ViewFlow.ViewSwitchListener, so an implementation gets view switch callbacks as well as
 * scroll positions.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     * 
     * @param view
     *            The related ViewFlow.
     */
    void setViewFlow(ViewFlow view);

    /**
     * Pass on scrolling events.
     * 
     * @param h
     *            The current horizontal scroll origin.
     * @param v
     *            The current vertical scroll origin.
     * @param oldh
     *            The previous horizontal scroll origin.
     * @param oldv
     *            The previous vertical scroll origin.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
