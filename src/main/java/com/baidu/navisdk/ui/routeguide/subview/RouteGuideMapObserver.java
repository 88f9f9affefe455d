/*
 * Forwards map-subject notifications to the owning route-guide subview: a type 2 notification with
 * action 514 hands its data to the owner's touch handler, and a type 1 notification with action
 * 263 hides the owner; every other combination is ignored.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 观察者模式，增加一个地图状态监听器
 */
class RouteGuideMapObserver implements BNMapObserver {

    final RouteGuideSubView  owner;

    RouteGuideMapObserver(RouteGuideSubView owner) {
        this.owner = owner;
    }

    @Override
    public void update(BNSubject subject, int type, int action, Object data) {
        if (2 == type) {
            switch (action) {
                case 514:
                    // The cast assumes the data for this action is a MotionEvent; any other object
                    // throws ClassCastException here.
                    MotionEvent event = (MotionEvent) data;
                    owner.handleTouch(event);
                    break;
                default:
                    break;
            }
        }

        if (1 == type) {
            switch (action) {
                case 263:
                    owner.hide();
                    break;
                default:
                    break;
            }
        }

    }

}
