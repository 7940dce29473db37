/*
 * Player controller driven by CInput. control turns direction keys into one-step moves, turns the
 * OK key into a trigger on the remembered nearby NPC, and sends other mapped keys to events in
 * m_KeyEventID. m_backward runs a forced one-cell step back, counted in m_waitcount. After a move,
 * moved runs place events and updates which adjacent NPC shows its face.
 */
package com.ixtafen.Other;

/**
 * 模式3：手动移动
 * 
 * @see 处理按下事件调用
 *
 */
public class C_Manual extends Control
{

	public C_Manual(Instance instance) {
		super(instance);
	}

	/*
	 * 直接修改CMySprite的 m_cturn ,m_cstep 
	 */
	public void control(CMySprite sprite)
	{
		// No input is read while a trigger, a wait, a position lock or a delay is active.
		if (sprite.m_trigger || m_Instance.m_GameApp.m_waittrigger || m_Instance.m_Scene.m_lockToPostion || m_Instance.m_GameApp.m_delaycount != 0)
            return;
            // m_backward 1 starts a step back: reverse the turn and set the steps to one cell's
            // worth (speed 4 gives 6). While it is 2, keys are ignored; when the steps reach 0,
            // m_waitcount is decremented and it returns to 0.
            if (sprite.m_backward == 1)
            {
                sprite.m_cturn=(byte)((sprite.m_cturn+2)%4);
                sprite.m_backward = 2;
                sprite.m_cstep=(short)( 24 / sprite.m_cspeed);
                m_Instance.m_GameApp.m_waitcount++;
            }
            else if (sprite.m_backward != 2)
            {
                if (sprite.m_visible==false)
                    return;
                sprite.m_cstep = 1;
                m_Instance.m_GameApp.m_ManualIng = true;
                switch (CInput.getKeyState())
                {
                    // OK triggers the remembered NPC with the reversed facing and clears the key;
                    // the step count of 0 keeps the player still.
                    case 16:
                        if (sprite.m_oldNpcIdx != -1)
                        {
                            m_Instance.m_GameApp.triggerSprite(sprite.m_oldNpcIdx,(sprite.m_cturn+2)%4);
                            CInput.Clear();
                        }
                        sprite.m_cstep = 0;
                        break;
                    case 32:
                    case 64:
                    case 256:
                    case 512:
                    case 1024:
                    case 2048:
                    	// The index into tk selects m_KeyEventID[i]; 1024 maps to index 2. The
                    	// last two codes, 32 and 64, count only when the menu is enabled;
                    	// otherwise they trigger nothing.
                    	int[] tk = new int[]{256,512,1024,2048,32,64};
                    	int size=tk.length;
                    	if(m_Instance.m_GameApp.m_enableMenu==false)
                    		size-=2;
                    	for(int i=0;i<size;i++)
                    	{
                    		if(CInput.getKeyState()==tk[i])
                    		{
                    			int id=m_Instance.m_GameApp.m_KeyEventID[i];
                    			if(id!=-1)
                    			{
                    				m_Instance.m_GameApp.TriggerEvent(id);                    				
                    			}    
                    			break;
                    		}
                    	}
                    	sprite.m_cstep = 0;
                    	CInput.Clear();
                    	break;
                    case 1:
                        sprite.m_cturn = Info.TURN_UP;
                        break;
                    case 8:
                        sprite.m_cturn = Info.TURN_RIGHT;
                        break;
                    case 2:
                        sprite.m_cturn = Info.TURN_DOWN;
                        break;
                    case 4:
                        sprite.m_cturn = Info.TURN_LEFT;
                        break;
                    // No key, or an unmapped one, leaves the player standing.
                    default:
                        sprite.m_cstep = 0;
                        break;
                 }
                 sprite.m_count = 0;
            }
            if (sprite.m_cstep == 0)
            {
                if(sprite.m_backward == 2)
                {
                    m_Instance.m_GameApp.m_waitcount--;
                    sprite.m_backward = 0;
                }
            }
            else
            {
                // During a step back m_backward is already 2, so facing is not updated and the
                // sprite moves back without turning.
                if (sprite.m_backward == 0)
                    sprite.setTurn(sprite.m_cturn);
                // Marks that a move happened, so moved runs its checks once the move ends.
                sprite.m_still = false;

            }
	}
	

	// 停止移动后检查地点事件，并更新身旁NPC的头像显示
	public void moved(CMySprite sprite)
	{
		super.moved(sprite);
		// Runs once per completed move, because m_still is set back to true right away.
		if (sprite.m_still == false)
        {
			CMySprite unit;
            int oldnpcidx = -1;
            sprite.m_still = true;
            if (m_Instance.m_GameApp.checkPlaceEvent(sprite, sprite.m_cx, sprite.m_cy))
                sprite.setState(Info.STAGE_STAND);
            unit =m_Instance.m_GameApp.checkNpc(sprite);
            
            if (unit != null)
            {
                // A face is shown only when the adjacent NPC changes; the previous NPC's face is
                // hidden below by looking it up by index.
                if (unit.m_index != sprite.m_oldNpcIdx)
                {
                    oldnpcidx = sprite.m_oldNpcIdx;
                    sprite.m_oldNpcIdx = unit.m_index;
                    if (unit.m_AutoFace == true)
                    {
                        unit.setFaceVisible(true);
                        unit.m_face.SetAnimation(1);
                    }
                }
            }
            else if(sprite.m_oldNpcIdx != -1)
            {
                oldnpcidx = sprite.m_oldNpcIdx;
                sprite.m_oldNpcIdx = -1;
            }
            if (oldnpcidx != -1)
            {
                unit = m_Instance.m_Scene.ByIndexGetRole(oldnpcidx);
                if (unit != null)
                    unit.setFaceVisible(false);
            }
        }
	}
}
