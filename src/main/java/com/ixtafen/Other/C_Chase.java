/*
 * Chase controller for map monsters, run only while the monster overlaps the view. When a
 * non-flying player enters a 120-square box around it, the monster switches to chase speed and
 * steers toward the player in up to eight directions. On contact it picks a monster row by weight,
 * queues a battle command built from that row, and hides itself for 500 control calls. Out of
 * range, it leaves chase mode, takes its current position as home and reverses direction whenever
 * it is a whole cell away from home.
 */
package com.ixtafen.Other;

/**
 * 模式2 ：Path 暂时为  连续追击模式
 */
public class C_Chase extends Control 
{
	
	/**
	 * Bit flags that calculate ORs together; the switch in control maps each combination to one of
	 * eight turns.
	 */
	static final byte DIR_UP = 0x01;
	static final byte DIR_DOWN = 0x02;
	static final byte DIR_LEFT = 0x04;
	static final byte DIR_RIGHT = 0x08;
	
	/**
	 * Side of the contact box, which starts one unit inside the player's corner.
	 */
	private static final int TOUCH_AREA = 23;

	/**
	 * The alert box starts 48 before the player's corner, so 48 + 24 + 48 = 120 covers 48 on each
	 * side of the player's 24-square box.
	 */
	private static final int ATTACK_AREA = 120;
	
	private static final int ATTACK_POS = 48;

	public C_Chase(Instance instance) {
		super(instance);
	}

	/**
	 * ORs in one flag pointing toward the player on the chosen axis; an equal coordinate adds
	 * nothing.
	 */
	private int calculate(CMySprite sprite,int dirs,boolean horizontal)
	{
		CMySprite player=m_Instance.m_Scene.m_Player;
		if (horizontal)
		{
			if (sprite.m_cx > player.m_cx)
                dirs |= DIR_LEFT;
            else if (sprite.m_cx < player.m_cx)
                dirs |= DIR_RIGHT;
		}
		else
		{
			if (sprite.m_cy > player.m_cy)
                dirs |= DIR_UP;
            else if (sprite.m_cy < player.m_cy)
                dirs |= DIR_DOWN;
		}
		return dirs;
	}
	
	
	public void control(CMySprite sprite)
	{
        // While the delay count is nonzero, everything stops, including the death countdown.
        if (m_Instance.m_GameApp.m_delaycount!=0)
            return;
        CMySprite player=m_Instance.m_Scene.m_Player;
        // After a battle, m_death counts control calls down and the sprite reappears at zero; no
        // chasing happens meanwhile.
        if (sprite.m_death > 0)
        {
            sprite.m_death--;
            if (sprite.m_death == 0)
                sprite.m_visible = true;
        }
        else
        {
            // The sprite's box reaches 24 above its position and is 48 tall.
            if (CTool.IntersectRect(sprite.m_cx, sprite.m_cy - 24, 24, 48, m_Instance.m_Scene.m_Map.m_ViewProtX, m_Instance.m_Scene.m_Map.m_ViewProtY, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT))
            {
                if (player.m_bFly==false && CTool.IntersectRect(sprite.m_cx,sprite.m_cy,24,24,player.m_cx-ATTACK_POS,player.m_cy-ATTACK_POS,ATTACK_AREA,ATTACK_AREA))
                {
                	short[][]monster=m_Instance.m_Scene.m_monsterList;
                    // Speed changes only on entering chase: setSpeed(2), then one is taken off
                    // m_cspeed.
                    if (sprite.m_chase==false)
                    {
                        sprite.m_chase = true;
                        sprite.setSpeed(2);
                        sprite.m_cspeed--;                        
                    }
                    if (CTool.IntersectRect(sprite.m_cx, sprite.m_cy, 24, 24, player.m_cx + 1, player.m_cy + 1, TOUCH_AREA, TOUCH_AREA) == true)
                    {
                    	// Column 0 of each row is a weight, and the first row whose running sum
                    	// exceeds the roll is chosen. With weights 30, 50, 20 and a roll of 45,
                    	// the sums are 30 then 80, so row 1 is picked.
                    	int temp=CTool.getRandom(100),weightSum=0;
                    	int idx=-1;
                    	int i;
                    	for(i=0;i<monster.length;i++)
                    	{
                    		weightSum+=monster[i][0];
                    		if(temp<weightSum)
                    		{
                    			idx=i;
                    			break;
                    		}
                    	}
                        //battle
                        
                        temp=monster[idx].length-1;
                        // The command is the four prefix strings followed by the row's remaining
                        // columns as strings; temp holds the number of those columns.
                        String[] prefix=new String[] {
                        		"`70",
                        		"1",
                        		"1000",
                        		"1"
                        };
                        
                        String []command=new String[prefix.length+temp];
                        for(i=0;i<prefix.length;i++)
                        	command[i]=prefix[i];
                        for(i=0;i<temp;i++)
                        	command[prefix.length+i]=Integer.toString(monster[idx][i+1]);
                        	
                        m_Instance.m_GameApp.AddCommand(
                        		command,true);
                        
                        // Hides the sprite for 500 control calls, and control does nothing else
                        // until the count ends.
                        sprite.m_death = 500;
                        sprite.m_visible = false;
                    }
                    else
                    {
                        int dirs = 0;
                        // Within one cell of the player, both axes are used, so the monster moves
                        // diagonally.
                        if (CTool.IntersectRect(sprite.m_cx, sprite.m_cy, 24, 24, player.m_cx-24, player.m_cy-24, 48, 48))
                        {
                            dirs = calculate(sprite,dirs,true);
                            dirs = calculate(sprite,dirs,false);
                        }
                        else
                        {
                            int dx = Math.abs(sprite.m_cx - player.m_cx);
                            int dy = Math.abs(sprite.m_cy - player.m_cy);
                            // Farther away, it moves diagonally when dx and dy differ by less than
                            // the speed, or else along the larger axis; dx 100, dy 98, speed 3
                            // gives a difference of 2, so it moves diagonally.
                            if (Math.abs(dx - dy) < sprite.m_cspeed)
                            {
                                dirs = calculate(sprite,dirs,true);
                                dirs = calculate(sprite,dirs,false);
                            }
                            else if (dx>dy)
                                dirs = calculate(sprite,dirs,true);
                            else
                                dirs = calculate(sprite,dirs,false);
                        }
                        
                        // dirs is 0 when the positions match, and then m_cturn keeps its old
                        // value.
                        switch (dirs)
                        {
                            case DIR_UP:
                                sprite.m_cturn = Info.TURN_UP;
                                break;
                            case DIR_LEFT:
                            	sprite.m_cturn = Info.TURN_LEFT;
                                break;
                            case DIR_RIGHT:
                            	sprite.m_cturn = Info.TURN_RIGHT;
                                break;
                            case DIR_DOWN:
                            	sprite.m_cturn = Info.TURN_DOWN;
                                break;
                            case DIR_UP | DIR_LEFT:
                                sprite.m_cturn = Info.TURN_LU;
                                break;
                            case DIR_UP | DIR_RIGHT:
                            	sprite.m_cturn = Info.TURN_RU;
                                break;
                            case DIR_DOWN | DIR_LEFT:
                            	sprite.m_cturn = Info.TURN_LD;
                                break;
                            case DIR_DOWN | DIR_RIGHT:
                            	sprite.m_cturn = Info.TURN_RD;
                                break;
                        }
                    }
                    // One step per call with m_count 0, so control decides again on the next step.
                    sprite.m_move = true;
                    sprite.m_cstep = 1;
                    sprite.m_count = 0;
                }
                else
                {
                    boolean turnBack = false;
                    if (sprite.m_chase == true)
                    {
                        // Leaving chase makes the current spot the new home and calls setSpeed(0).
                        sprite.m_chase = false;
                        sprite.m_bx = sprite.m_cx;
                        sprite.m_by = sprite.m_cy;
                        sprite.setSpeed(0);
                        turnBack = true;
                    }
                    // Being a whole cell from home also reverses the sprite, so it paces around
                    // home.
                    if (Math.abs((sprite.m_cx - sprite.m_bx) / 24) > 0 ||
                        Math.abs((sprite.m_cy - sprite.m_by) / 24) > 0)
                        turnBack = true;
                    if (turnBack)
                    {
                        // The turn is reversed by adding 2 modulo 4, then applied through setTurn.
                        sprite.m_cturn = (byte)((sprite.m_cturn+2)%4);                        
                        sprite.setTurn(sprite.m_cturn);
                    }
                    sprite.m_move = true;
                    sprite.m_cstep = 1;
                    sprite.m_count = 0;              
                }
                
            }
        }
        
	}
	
	/**
	 * Only the four straight turns are probed; any other turn passes.
	 */
	private boolean movecheck(CMySprite sprite,int turn)
	{
		boolean re=false;
		switch (turn)
        {
        	case Info.TURN_UP:
                re = canMove(sprite, sprite.m_cx, sprite.m_cy-sprite.m_cspeed);
                break;
            case Info.TURN_RIGHT:
                re = canMove(sprite, sprite.m_cx + 24, sprite.m_cy);
                break;
            case Info.TURN_DOWN:
                re = canMove(sprite, sprite.m_cx, sprite.m_cy + 24);
                break;
            case Info.TURN_LEFT:
                re = canMove(sprite, sprite.m_cx - sprite.m_cspeed, sprite.m_cy);
                break;
            default:
                re = true;
                break;
        }
		return re;
	}
	
	public boolean updataPos(CMySprite sprite)
	{
		sprite.m_move = true;
		// Each axis of a diagonal step uses half the speed rounded up; speed 3 gives 2.
		int ts = (sprite.m_cspeed + 1) >> 1;
		int tw = 24;
		switch (sprite.m_cturn)
        {
            case Info.TURN_UP:
                if (movecheck(sprite, sprite.m_cturn))
                    sprite.m_ty = (short)(-sprite.m_cspeed);
                break;
            case Info.TURN_RIGHT:
                if (movecheck(sprite, sprite.m_cturn))
                    sprite.m_tx = sprite.m_cspeed;
                break;
            case Info.TURN_DOWN:
                if (movecheck(sprite, sprite.m_cturn))
                    sprite.m_ty = sprite.m_cspeed;
                break;
            case Info.TURN_LEFT:
                if (movecheck(sprite, sprite.m_cturn))
                    sprite.m_tx = (short)(-sprite.m_cspeed);
                break;
            case Info.TURN_LU:
                // A diagonal step needs the diagonal probe and both straight probes to pass.
                if (canMove(sprite, sprite.m_cx - ts, sprite.m_cy - ts) &&
                    movecheck(sprite, Info.TURN_LEFT) && movecheck(sprite, Info.TURN_UP))
                {
                    sprite.m_tx = (short)(-ts);
                    sprite.m_ty = (short)(-ts);
                }
                break;
            case Info.TURN_RU:
                if (canMove(sprite, sprite.m_cx + tw, sprite.m_cy - ts) &&
                    movecheck(sprite, Info.TURN_RIGHT) && movecheck(sprite, Info.TURN_UP))
                {
                    sprite.m_tx = (short)(ts);
                    sprite.m_ty = (short)(-ts);
                }
                break;
            case Info.TURN_LD:
                if (canMove(sprite, sprite.m_cx - ts, sprite.m_cy + tw) &&
                    movecheck(sprite, Info.TURN_LEFT) && movecheck(sprite, Info.TURN_DOWN))
                {
                    sprite.m_tx = (short)(-ts);
                    sprite.m_ty = (short)(ts);
                }
                break;
            case Info.TURN_RD:
                if (canMove(sprite, sprite.m_cx + tw, sprite.m_cy + tw) &&
                    movecheck(sprite, Info.TURN_RIGHT) && movecheck(sprite, Info.TURN_DOWN))
                {
                    sprite.m_tx = (short)(ts);
                    sprite.m_ty = (short)(ts);
                }
                break;
        }
		return sprite.canmove();
	}
	
}
