/*
 * Abstract map element that carries an owner and a name; getBundle always returns null here, and
 * getType reports the mType value inherited from MapElement.
 */
package com.baidu.pplatform.comapi.map.a;

import android.os.Bundle;

import com.baidu.pplatform.comapi.map.base.MapElement;
import com.baidu.pplatform.comapi.map.base.MapItemOwner;

/** 图元抽象接口 **/
public abstract class MapItem extends MapElement {

    MapItemOwner owner = null;							// Item所有者
    String name = null;									// Item名字
    public String getName() {
        return name;
    }
    public Bundle getBundle(){
    	return null;
    }
    public int getType(){
    	return mType;
    }

}
