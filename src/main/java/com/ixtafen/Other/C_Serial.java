package com.ixtafen.Other;

/**
 * Runs a sprite's queued script commands. Command names are mapped to opcodes by CTool.getIndex,
 * and names it does not recognise (-1) are skipped.
 */
public class C_Serial extends Control implements CScript{
    
    public C_Serial(Instance instance){
        super(instance);
    }

    @Override
    public void control(CMySprite sprite) {
        // Instant commands return true, so several of them run in the same frame. The loop stops
        // at the first timed action (pause or move), which returns false, when m_over is set, or
        // once every command of the repeating script has run this frame.
        for(int n=(sprite.m_serial==null)?0:sprite.m_serial.size();n>0&&!sprite.m_over;n--){
            String[] cmd=(String[])sprite.m_serial.get();
            int index=CTool.getIndex(cmd[0]);
            if(index!=-1){
                if(!call_opera(index, cmd, sprite)){
                    break;
                }
            }
        }
    }
    
    private boolean call_opera(int index,String[] cmd,CMySprite sprite){

            switch(index){
                case 50://停顿
                    // A pause is a single step with no direction. updataPos leaves the velocity at
                    // zero, and update holds that step for m_count frames while showing the sprite
                    // standing.
                    sprite.m_cturn=Info.TURN_UNKNOW;
                    sprite.m_cstep=1;
                    // Seconds are converted to frames, scaled by speed. For example, 2 s at speed
                    // 4 gives 2*24/4 = 12 frames.
                    sprite.m_count=(short)(Integer.parseInt(cmd[1])*Info.FRAMES_PER_SECOND/sprite.m_cspeed);
                    break;
                case 51:
                case 52:{//水平移动
                    int x=Integer.parseInt(cmd[1]);
                    // Opcode 52 takes an absolute x and 51 a relative offset. Both end up as a
                    // relative distance here.
                    if(index==52) x=x-sprite.m_cx;
                    // A zero distance faces left (3) and produces zero steps.
                    sprite.m_cturn=(x>0)?Info.TURN_RIGHT:Info.TURN_LEFT;
                    if(sprite.m_auto)sprite.setTurn(sprite.m_cturn);
                    // The step count truncates. For example, 50 px at speed 4 gives 12 steps, so
                    // only 48 px are moved.
                    sprite.m_cstep=(short)Math.abs(x/sprite.m_cspeed);
                    sprite.m_count=0;
                    break;
                }
                case 53:
                case 54:{//垂直移动
                    int y=Integer.parseInt(cmd[1]);
                    if(index==54) y=y-sprite.m_cy;
                    sprite.m_cturn=(y>0)?Info.TURN_DOWN:Info.TURN_UP;
                    if(sprite.m_auto)sprite.setTurn(sprite.m_cturn);
                    sprite.m_cstep=(short)Math.abs(y/sprite.m_cspeed);
                    sprite.m_count=0;
                    break;
                }
                case 55:
                    sprite.setTurn((byte)Integer.parseInt(cmd[1]));
                    return true;
                case 56:
                    sprite.setState((byte)Integer.parseInt(cmd[1]));
                    return true;
                case 57:
                    // Any value other than 1 clears the flag.
                    sprite.m_auto=(Integer.parseInt(cmd[1])==1)?true:false;
                    return true;
                case 58:
                    sprite.m_free=(Integer.parseInt(cmd[1])==1)?true:false;
                    return true;
                case 59:
                    // Opcodes 59 and 25 raise and lower the same wait counter on the game app.
                    m_Instance.m_GameApp.m_waitcount++;
                    return true;
                case 25:
                    m_Instance.m_GameApp.m_waitcount--;
                    return true;
                case 60:
                    sprite.trigger(sprite.m_cturn);
                    return true;
                case 7:
                    m_Instance.m_GameApp.TriggerEvent(Integer.parseInt(cmd[1]));
                    return true;
                case 61://停止脚本和运动
                    // Ends the script for good, because the loop in control checks m_over before
                    // reading another command.
                    sprite.m_cturn=sprite.getTurn();
                    sprite.m_over=true;
                    return true;
                case 12:
                    sprite.setSpeed(Integer.parseInt(cmd[1]));
                    return true;
                case 90:{//简单计算移动方向和距离
                    int dx=Integer.parseInt(cmd[1])-sprite.m_cx; 
                    int dy=Integer.parseInt(cmd[2])-sprite.m_cy;
                    boolean horizontal=false;
                    int ts=1;//斜线走的话使用半速
                    // Half speed (at least 1) is used on an exact diagonal, or when |dx| exceeds
                    // |dy| by more than 48. Otherwise the minor axis moves 1 per step.
                    if(Math.abs(dx)==Math.abs(dy)||(Math.abs(dx)-Math.abs(dy))>48){
                        ts=Math.max(1,sprite.m_cspeed>>1);
                    }
                    if(Math.abs(dx)==Math.abs(dy)){
                        sprite.m_ctx=(short)(CTool.getSign(dx)*ts);//单位速中选最小的
                        sprite.m_cty=(short)(CTool.getSign(dy)*ts);
                        // On an exact diagonal, cmd[3] equal to 0 chooses a sideways facing, and
                        // any other value chooses up or down.
                        horizontal=(Integer.parseInt(cmd[3])==0);
                    }else if (Math.abs(dx)<Math.abs(dy)){
                        sprite.m_ctx=(short)(ts*CTool.getSign(dx));
                        // The major-axis speed is scaled so that both axes finish together. For
                        // example, dx 8, dy 40 and ts 1 give m_cty = 40/(8/1) = 5, so both axes
                        // take 8 steps. With no minor distance the sprite goes straight at its speed.
                        sprite.m_cty=(short)(CTool.getSign(dy)*(dx==0?sprite.m_cspeed:Math.abs(dy/(dx/Math.abs(sprite.m_ctx)))));//x方向或y方向能走完的步数
                    }else{
                        horizontal=true;
                        // The minor step is no longer than the minor distance.
                        sprite.m_cty=(short)(Math.min(ts,Math.abs(dy))*CTool.getSign(dy));
                        sprite.m_ctx=(short)(CTool.getSign(dx)*(dy==0?sprite.m_cspeed:Math.abs(dx/(dy/Math.abs(sprite.m_cty)))));
                    }
                    sprite.m_cturn=Info.TURN_SIDELING;
                    if(sprite.m_auto)sprite.setTurn((horizontal)?(dx<0)?Info.TURN_LEFT:Info.TURN_RIGHT:(dy<0)?Info.TURN_UP:Info.TURN_DOWN);
                    // The step count comes from the x distance, or from the y distance when x
                    // does not move; a target at the sprite's own point gives none.
                    sprite.m_cstep=(short)(sprite.m_ctx!=0?Math.abs(dx/sprite.m_ctx):sprite.m_cty!=0?Math.abs(dy/sprite.m_cty):0);
                    sprite.m_count=0;
                    break;
                }
                default:
                    break;
            }
            // Timed actions fall through to false, which ends this frame's command loop.
            return false;
    }
    
    
}
