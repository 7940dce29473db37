/*
 * Moves a sprite one frame at a time. update finishes or continues the current step and runs any
 * pending trigger; when the step count is used up it asks control() for more, plans the next step
 * with updataPos, and adds it to m_cx/m_cy. control() does nothing here; C_Serial overrides it to
 * feed script commands that set m_cturn, m_cstep and m_count. canMove checks single points against
 * the map bounds and its collision data.
 */
package com.ixtafen.Other;

public  class Control {
    
    public  Instance m_Instance;
    public  Control(Instance instance){
        m_Instance=instance;
    }

    /**
     * Returns true only on frames where the position changes. A step lasts until m_count drops
     * below 0, so a step with m_count N runs N+1 further frames. During a pause (TURN_UNKNOW) the
     * count runs down but no movement is reported.
     */
    public boolean update(final CMySprite sprite){
        boolean ismove=false;
         if(sprite.m_move){
             sprite.m_count--;
             if(sprite.m_count<0){
                 sprite.m_tx=0;
                 sprite.m_ty=0;
                 sprite.m_move=false;
                 moved(sprite);
             }else if(sprite.m_cturn!=Info.TURN_UNKNOW){
                 ismove=true;
             }
         }
         if(!sprite.m_move){
             // A pending trigger uses the whole frame: update returns before stepping or setting
             // the stage.
             if(sprite.m_trigger){
                 doTrigger(sprite);
                 sprite.m_trigger=false;
                 return false;
             }
             // Restores the facing that doTrigger saved once the sprite is idle again; -1 means no
             // facing is saved.
             if(sprite.m_lt!=-1){
                 sprite.setTurn(sprite.m_lt);
                 sprite.m_lt=-1;
             }
             sprite.m_ty=0;
             sprite.m_tx=0;
             if(sprite.m_cstep<1) 
                 control(sprite);
             if(sprite.m_cstep>0){
                 ismove=updataPos(sprite);
                 if(ismove){
                     sprite.m_move=true;
                     sprite.m_cstep--;
                 }
             }
         }
         sprite.setState(ismove?Info.STAGE_WALK:Info.STAGE_STAND);
         if(ismove&&((sprite.m_tx!=0)||(sprite.m_ty!=0))){
             sprite.m_cx+=sprite.m_tx;
             sprite.m_cy+=sprite.m_ty;
             return true;
         }
        return false;
    }
    
    public boolean updataPos(CMySprite sprite){//根据转向改变精灵的速度
        byte canmove=0;
        // Each offset is the distance to the next multiple of m_cspeed. For example, m_cx 50 at
        // speed 4 gives 2, so a move left lands on 48; an aligned coordinate takes a full step.
        short offsetx=(short)(sprite.m_cx%sprite.m_cspeed);
        short offsety=(short)(sprite.m_cy%sprite.m_cspeed);
        if(offsetx==0) offsetx=sprite.m_cspeed;
        if(offsety==0) offsety=sprite.m_cspeed;
        switch(sprite.m_cturn){
            case Info.TURN_UP:
            case Info.TURN_DOWN:{
                // Bits 1 and 2 mark the two leading corners of the 24-pixel box as passable, and
                // bit 4 marks the cross axis as off the 24-pixel grid.
                int temp=(sprite.m_cturn==Info.TURN_UP)?sprite.m_cy-offsety:sprite.m_cy+24-1+offsety;
                if(canMove(sprite,sprite.m_cx,temp))canmove|=1;//点(x,y-speed)移动到x,y-m_cspeed后的位置
                if(canMove(sprite,sprite.m_cx+24-1,temp))canmove|=2;//点(x+24-1,y-speed)移动到x+24-1,y-m_cspeed后的位置
                if(sprite.m_cx%24!=0)canmove|=4;//x不是24的整数倍 稍微调整一下位置
            }
                break;
            case Info.TURN_RIGHT:
            case Info.TURN_LEFT:{
                int temp=(sprite.m_cturn==Info.TURN_LEFT)?sprite.m_cx-offsetx:sprite.m_cx+24-1+offsetx;
                if(canMove(sprite,temp,sprite.m_cy))canmove|=1;
                if(canMove(sprite,temp,sprite.m_cy+24-1))canmove|=2;
                if(sprite.m_cy%24!=0)canmove|=4;
                
            }
            break;
            case Info.TURN_SIDELING:
                sprite.m_tx=sprite.m_ctx;
                sprite.m_ty=sprite.m_cty;
        }
        // Returns true whenever sprite.canmove() holds, even if both corners are blocked. In that
        // case update spends the step in place.
        // canmove() is asked once the step is set, so it sees the box the step would reach.
            if((canmove&3)!=0){
                boolean straight=((canmove&3)==3)?true:false;
                boolean firstCorner=((canmove&1)==1)?true:false;
                boolean offGrid=((canmove&4)==4)?true:false;
                switch(sprite.m_cturn){
                    case Info.TURN_UP:
                    case Info.TURN_DOWN:
                        // With both corners free the sprite moves straight. With one corner free
                        // and the sprite off grid, it slides sideways toward the free corner;
                        // moving up with only the left corner open gives m_tx = -offsetx.
                        if(straight)
                            sprite.m_ty=(short)((sprite.m_cturn==Info.TURN_UP?-1:1)*offsety);
                        else if(offGrid)//左右方向调整一格空间
                            sprite.m_tx=(short)((firstCorner?-1:1)*offsetx);
                            break;
                    case Info.TURN_RIGHT:
                    case Info.TURN_LEFT:
                        if(straight)
                            sprite.m_tx=(short)((sprite.m_cturn==Info.TURN_LEFT?-1:1)*offsetx);
                        else if(offGrid)//上下方向调整一格空间
                            sprite.m_ty=(short)((firstCorner?-1:1)*offsety);
                }
            }
        if(sprite.canmove())
            return true;
        return false;
    }
    /**
     * Points outside the map always fail, even for free or flying sprites; inside the map, those
     * sprites skip map.isCollide.
     */
    public boolean canMove(CMySprite sprite,int mx,int my){
        CMap map=m_Instance.m_Scene.m_Map;
        
            if(mx<0||mx>=map.m_Width||my<0||my>=map.m_Height)
                return false;//判断坐标是否在地图范围内
            if(sprite.m_free||sprite.m_bFly)
                return true;
            return !map.isCollide(sprite.m_cx,sprite.m_cy,mx,my,true);//判断此点是否可通行
        
    }
    
    public void control(CMySprite sprite){
        
    }
    /**
     * Runs each time a step ends.
     */
    public void moved(CMySprite sprite){
        sprite.m_CollideIndex=-1;
    }
    /**
     * Saves the current facing in m_lt for update to restore later, turns to m_tt, and queues
     * m_action with the game app.
     */
    public void doTrigger(CMySprite sprite){
        sprite.m_lt=sprite.m_turn;
        sprite.setTurn(sprite.m_tt);
        m_Instance.m_GameApp.AddCommand(sprite.m_action, false);
    }
}
