/*
 * Drives the drop-down panel in GeneRateActivity by dragging. A press refreshes the style, border
 * and shading galleries from the current state, a move makes the panel's top margin follow the
 * finger, and a release either snaps the panel open at margin 0 or starts playSlideAnimation to
 * close it. It keeps dropDownOpen and suppressInput in step, and the arrow click handlers read
 * suppressInput.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateDragTouchListener implements View.OnTouchListener {
    private final GeneRateActivity activity;

    GeneRateDragTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View draggingView,
            final MotionEvent event) {
        // This check runs before the switch, so it applies to every touch action.
        if (activity.hoverIndex < 9999) {
            activity.hideHoverView(9999);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The galleries are rebuilt only when the panel is not fully open, that is when
                // topMargin is not 0; each static selection field is set before its adapter is
                // created.
                if (activity.dropDownParams.topMargin != 0) {
                    ImageGridAdapter.frameSelected = activity.layoutCount;
                    activity.styleGallery.
                            setAdapter(new ImageGridAdapter(activity,
                                    ImageUtil.getLayoutDrawableIds(GeneRateActivity.
                                            bitmaps.
                                            size()),
                                    1));
                    activity.styleGallery.
                            setOnItemClickListener(activity.styleItemListener);
                    activity.styleGallery.setSelection(activity.layoutCount);

                    ImageGridAdapter.borderSelected = Math.abs(activity.sideNum
                            % 14);
                    activity.sideGallery.
                            setAdapter(new ImageGridAdapter(activity,
                                    ImageUtil.getSideDrawableIds(),
                                    2));
                    activity.sideGallery.
                            setOnItemClickListener(activity.sideItemListener);
                    activity.sideGallery.
                            setSelection(Math.abs(activity.sideNum % 14));

                    ImageGridAdapter.customSelected = Math.abs(activity.bgNum
                            % 16);
                    activity.bgGallery.setAdapter(new ImageGridAdapter(activity,
                            ImageUtil. getShadingDrawableIds(),
                            3));
                    activity.bgGallery.
                            setOnItemClickListener(activity.bgItemListener);
                    // Shading slot 1 selects gallery item 0 while customSelected stays 1; every
                    // other slot selects its own item.
                    if (Math.abs(activity.bgNum % 16) == 1) {
                        activity.bgGallery.setSelection(0);
                    } else {
                        activity.bgGallery.setSelection(Math.
                                abs(activity.bgNum % 16));
                    }
                }
                // Any press sets suppressInput, so arrow taps are ignored from the start of the
                // gesture.
                activity.suppressInput = true;
                break;
            case MotionEvent.ACTION_MOVE:
                activity.suppressInput = true;
                // Example: dropDownMargin -500, rawY 300, title bottom 100 and statusBarTop 50
                // give move -350, which lies between -500 and 0, so the margin becomes -350. A
                // move outside that open range leaves the margin where it was, and a
                // dropDownMargin of 0 or more means no move is ever applied.
                int move = (int) (activity.dropDownMargin + event.getRawY()
                        - activity.titleLayout.getBottom() - activity.statusBarTop);
                if (move < 0 && move > activity.dropDownMargin) {
                    activity.dropDownParams.topMargin = move;
                    activity.dropDownLayout.
                            setLayoutParams(activity.dropDownParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a margin above 411 scaled pixels while dropDownOpen is false either closes the
                // panel with an animation or snaps it fully open at 0. The snap happens when the
                // margin is within 3 scaled pixels of dropDownMargin.
                if (activity.dropDownParams.topMargin < -(int) (activity.heightScale
                        * 411.0F) && !activity.dropDownOpen) {
                    if (activity.dropDownParams.topMargin >= activity.dropDownMargin
                            + 3.0F * activity.heightScale) {
                        activity.suppressInput = false;
                        activity.dropDownOpen = false;
                        activity.playSlideAnimation(activity.dropDownMargin
                                - activity.dropDownParams.topMargin);
                    } else {
                        activity.dropDownParams.topMargin = 0;
                        activity.dropDownLayout.
                                setLayoutParams(activity.dropDownParams);
                        activity.suppressInput = true;
                        activity.dropDownOpen = true;
                    }
                } else if (activity.dropDownParams.topMargin > 0
                        || !activity.dropDownOpen) {
                    // Reached when the margin is not below the -411 scaled threshold or the panel
                    // is open; a positive margin or a closed panel snaps fully open here.
                    activity.dropDownParams.topMargin = 0;
                    activity.dropDownLayout.
                            setLayoutParams(activity.dropDownParams);
                    activity.suppressInput = true;
                    activity.dropDownOpen = true;
                } else {
                    // Reached when the panel is open and its margin is at most 0. Example: margin
                    // -200 and dropDownMargin -500 pass -300 to playSlideAnimation, the distance
                    // left to the closed position.
                    activity.suppressInput = false;
                    activity.dropDownOpen = false;
                    activity.playSlideAnimation(activity.dropDownMargin
                            - activity.dropDownParams.topMargin);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture on this view, so it also receives the move and up
        // events.
        return true;
    }
}
