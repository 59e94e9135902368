/*
 * Lets the tween engine read and write a Sprite's position, with the tween type constant choosing
 * x, y or both. getValues fills returnValues and returns how many slots it used, and setValues
 * writes the interpolated values back in the same order, x before y.
 */
package com.dalrimex.androidpuzzle;

import aurelienribon.tweenengine.TweenAccessor;

import com.dalrimex.androidpuzzle.framework.impl.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType){
			case POSITION_X: returnValues[0] = target.position.x; return 1;
			case POSITION_Y: returnValues[0] = target.position.y; return 1;
			case POSITION_XY:
				returnValues[0] = target.position.x;
				returnValues[1] = target.position.y;
				return 2;
			 default: assert false; return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType){
			case POSITION_X:
				// Interpolated floats are rounded to the nearest whole number, so 12.5 becomes 13.
				target.position.x = Math.round(newValues[0]);
				break;
			case POSITION_Y:
				target.position.y = Math.round(newValues[0]);
				break;
			case POSITION_XY:
				target.position.x = Math.round(newValues[0]);
				target.position.y = Math.round(newValues[1]);
				break;
			default: assert false; break;
        }
	}
}
