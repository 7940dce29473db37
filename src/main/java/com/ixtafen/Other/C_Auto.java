/*
 * Random wandering controller. control alternates between a pause and a walk of a few steps in a
 * random direction, shortening any walk that would leave m_range of the home point m_bx/m_by.
 * updataPos sets the per-frame velocity only if the next position passes canMove.
 */
package com.ixtafen.Other;

/**
 * 模式1：自动行走
 */
public class C_Auto extends Control
{

	public C_Auto(Instance instance) {
		super(instance);
	}

	/*
	 * 产生随机移动方向 ，步长
	 */
	public void control(CMySprite sprite) {
		// A turn of 4 means a pause; after a pause a random turn comes from CTool.getRandom(4),
		// and after a walk the sprite pauses.
		sprite.m_cturn = (byte)((sprite.m_cturn == 4)?CTool.getRandom(4):4);
		sprite.m_move = true;
		sprite.m_cstep = (short)(CTool.getRandom(4)+1);
		if (sprite.m_cturn == 4)
		{			
			// A pause lasts twice the drawn step count.
			sprite.m_cstep <<= 1;
			sprite.setState(Info.STAGE_STAND);
		}
		else
		{
			sprite.setTurn(sprite.m_cturn);
			int d;
            if (sprite.m_cturn == Info.TURN_RIGHT || sprite.m_cturn == Info.TURN_LEFT)
            {
                int i = (sprite.m_cturn == Info.TURN_RIGHT) ? 1 : -1;                                         
                // d is m_range minus the distance, in units of 24, from home to the walk's end.
                // For example, with range 3, bx 0, cx 48 and 3 steps right: |48+72|/24 = 5, so d =
                // -2 and the walk becomes 1 step.
                d = sprite.m_range - (Math.abs(sprite.m_cx+ sprite.m_cstep*24*i -sprite.m_bx)/24);
            }
            else
            {
                int i = (sprite.m_cturn == Info.TURN_DOWN) ? 1 : -1;                                         
                d = sprite.m_range - (Math.abs(sprite.m_cy+ sprite.m_cstep*24*i -sprite.m_by)/24);
            }
            if (d < 0)
            {
                sprite.m_cstep += d;
            }
		}
		// Frames per step; speed 4 gives 5.
		sprite.m_count =(short)( 24/sprite.m_cspeed -1);
	}
	
	public boolean updataPos(CMySprite sprite)
	{
		sprite.m_move = true;
		// Every step, not only the first, lasts a whole tile, as the range check above assumes.
		sprite.m_count =(short)( 24/sprite.m_cspeed -1);
		switch (sprite.m_cturn)
        {
            case Info.TURN_UP:
                // Up and left probe one speed ahead, while right and down probe 24 ahead.
                if (canMove(sprite, sprite.m_cx, sprite.m_cy - sprite.m_cspeed))
                    sprite.m_ty = (short)(-sprite.m_cspeed);
                break;
            case Info.TURN_RIGHT:
                if (canMove(sprite, sprite.m_cx + 24, sprite.m_cy))
                    sprite.m_tx = sprite.m_cspeed;
                break;
            case Info.TURN_DOWN:
                if (canMove(sprite, sprite.m_cx, sprite.m_cy + 24))
                    sprite.m_ty = sprite.m_cspeed;
                break;
            case Info.TURN_LEFT:
                if (canMove(sprite, sprite.m_cx - sprite.m_cspeed, sprite.m_cy))
                    sprite.m_tx =(short) (-sprite.m_cspeed);
                break;
        }
		// The result comes from sprite.canmove(), and m_tx/m_ty are left unset when the probe
		// fails.
		return sprite.canmove();
	}
}
