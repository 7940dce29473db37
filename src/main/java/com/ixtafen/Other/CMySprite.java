/*
 * Holds a scene sprite's position, facing, state, speed and animations. Every change of state,
 * facing or flying goes through renewState, which picks the animation sequence and records the
 * current frame height. update lets the attached Control drive the sprite when allowed and
 * otherwise keeps it standing, then advances its animations. Render draws the body and, raised by
 * that height, the task marker and face. fly and canmove consult the scene map's heights and the
 * player's box before letting the sprite land or step.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;

public class CMySprite {
    /**
     * Kinds stored in m_SpriteType; Render draws the task marker only for NPC, and canmove always
     * lets MONSTER move.
     */
    public static final byte HERO = 0;
    public static final byte NPC = 1;
    public static final byte MONSTER = 2;
    public static final byte SPRITE = 3;
    public short m_index;
    public short m_oldNpcIdx = -1;
    public short m_CollideIndex = -1;
    public boolean m_bControl = true;
    public boolean m_visible = true;
    public boolean m_frontVisible = true;
    public byte m_SpriteType;
    public boolean m_bFly;
    public boolean m_auto = true;
    public CAnimation m_animation;

    public short m_cx, m_cy;
    public byte m_cturn, m_turn;

    public boolean m_move;
    public boolean m_over;

    public CQueue m_serial;

    public short m_cty, m_ctx;

    public byte m_cspeed;

    public byte m_state;
    public boolean m_chase;
    public boolean m_AutoFace = true;
    public String m_name;
    public short m_by, m_bx;
    public byte m_lt, m_tt;
    public boolean m_still;
    public short m_tx, m_ty;

    public short m_death;

    public boolean m_free;

    public boolean m_trigger;
    public short m_count;
    public byte m_backward;
    public short m_cstep;
    public byte m_range;
    public Object[] m_action;

    public CAnimation m_face;
    public byte m_spriteheight;

    public CBaseImage m_TaskSprite;
    public byte m_TaskState;

    /**
     * Shared by all sprites: while false, update sets every sprite standing instead of calling its
     * control.
     */
    public static boolean m_cancontrol = true;

    private Control m_control;

    public CMySprite(int index, int type, String name, byte state, byte cspeed, String aniName, Control control,
            CQueue serial, byte range, Object[] action, int sprheight) {
        m_SpriteType = (byte) type;
        m_index = (short) index;
        m_name = name;
        setSpeed(cspeed);
        // The start state is set once the animation exists, since setState calls renewState.
        setAnimation(aniName);
        // State 0 is already current, so setState then does nothing and the sequence chosen by
        // setAnimation stays.
        setState(state);
        setControl(control);
        setSerial(serial);
        m_range = range;
        m_action = action;
        m_control = control;
    }

    public void Release() {
        m_animation.Release();
        m_animation = null;

        if (m_TaskSprite != null) {
            m_TaskSprite.Release();
            m_TaskSprite = null;
        }

        if (m_face != null) {
            m_face.Release();
            m_face = null;
        }

    }

    public void setControl(Control control) {
        m_control = control;
        m_cstep = 0;
    }

    public void setSerial(CQueue serial) {
        m_serial = serial;
        m_over = false;
        m_move = false;
        m_count = 0;
    }

    public void setAnimation(String AniName) {
        m_animation = new CAnimation();
        m_animation.CreateAnime(AniName);
        renewState();
    }

    public void trigger(int turn) {
        m_trigger = true;
        m_tt = (byte) turn;
    }

    public void setPos(int x, int y, byte turn) {
        m_bx = m_cx = (short) x;
        m_by = m_cy = (short) y;
        m_move = false;
        m_lt = -1;
        m_still = false;
        m_cturn = turn;
        // m_turn is reset first so setTurn re-selects the sequence even for the same facing; an
        // out-of-range turn such as -1 leaves it at -1.
        m_turn = -1;
        setTurn(turn);
        if (m_control != null) {
            m_control.moved(this);
        }
    }

    public void fly(boolean f) {
        if (m_bFly != f) {
            // Taking off is always accepted; landing is refused when any corner of the 24-pixel
            // footprint sits on height 255, outside the map included.
            if (!f) {
                CSceneManager scene = Instance.m_instance.m_Scene;
                int x = m_cx, y = m_cy;
                // collide check
                int[] corners = { x, y, x + 24 - 1, y, x, y + 24 - 1, x + 24 - 1, y + 24 - 1 };
                int[] heights = new int[4];
                for (int i = 0; i < 4; i++) {
                    heights[i] = scene.m_Map.getCollide(corners[i << 1], corners[(i << 1) + 1], true);
                    if (heights[i] == 255) {
                        return;
                    }
                }
                // Only corners sharing an edge are compared (0-1 top, 0-2 left, 3-1 right, 3-2
                // bottom), not diagonals: heights 2,3,3,4 land, 2,4,3,3 do not.
                if (Math.abs(heights[0] - heights[1]) > 1 || Math.abs(heights[0] - heights[2]) > 1
                        || Math.abs(heights[3] - heights[1]) > 1 || Math.abs(heights[3] - heights[2]) > 1) {
                    return;
                }
            }
            m_bFly = f;
            renewState();
        }
    }

    public void renewState() {
        if (m_state != Info.STAGE_NOANI) {
            // Four turns per state: state 2 facing 1 is sequence 9, or 17 while flying, falling
            // back to 9 when SetAnimation rejects 17.
            int t = m_state * 4 + m_turn;
            int t2 = t + (m_bFly ? 8 : 0);
            if (!m_animation.SetAnimation(t2)) {
                m_animation.SetAnimation(t);
            }
            // Render uses this height to lift the task marker and face above the body.
            m_spriteheight = (byte) m_animation.getFrameHeight(m_animation.getSequenceFrame());
        }
    }

    public void setTurn(byte turn) {
        // A facing equal to the current one or outside 0..MAX_TURN-1 is ignored.
        if (turn != m_turn && (turn >= 0 && turn < Info.MAX_TURN)) {
            m_turn = turn;
            renewState();
        }
    }

    public void setSpeed(int speed) {
        // Speed is an index 0..4 mapped to 1, 2, 4, 8 or 16; any other value throws
        // ArrayIndexOutOfBoundsException.
        m_cspeed = new byte[] { 1, 2, 4, 8, 16 }[speed];
    }

    public byte getTurn() {
        return m_turn;
    }

    public void setState(byte state) {
        if (state != m_state && (state >= 0 && state < Info.MAX_STAGE)) {
            m_state = state;
            renewState();
        }
    }

    public Control getControl() {
        return m_control;
    }

    public void update() {
        // Only sprites with an index other than -1, both control flags on and a control attached
        // are driven; the rest are set standing each tick.
        if (m_index != -1 && m_cancontrol && m_bControl && m_control != null) {
            m_control.update(this);
        } else {
            this.setState(Info.STAGE_STAND);
        }
        if (m_animation != null) {
            m_animation.Update(true);
            if (m_face != null && m_face.m_Visible == true) {
                m_face.Update(true);
            }
        }
    }

    public void setFaceVisible(boolean visible) {
        if (visible) {
            // The face is built on first show and released on hide, so hiding discards its frame
            // position.
            if (m_face == null) {
                m_face = new CAnimation();
                m_face.CreateAnime("6");
            }
        } else // false
        {
            if (m_face != null) {
                m_face.Release();
                m_face = null;
            }
        }
    }

    public void Render(Graphics g, int viewX, int viewY) {
        if (m_visible == true && m_animation != null) {

            m_animation.Render(g, m_cx - viewX, m_cy - viewY);

            if (m_TaskSprite != null && (m_SpriteType == NPC)) {
                // The marker shows frame m_TaskState - 1, so state 1 is frame 0.
                m_TaskSprite.DrawSprite(g, m_cx - viewX, m_cy - viewY - m_spriteheight, m_TaskState - 1);
            }
            if (m_face != null && m_face.m_Visible == true) {
                m_face.Render(g, m_cx - viewX, m_cy - viewY - m_spriteheight);
            }
        }
    }

    public boolean canmove() {
        // Index 0, free sprites and monsters never wait; others wait while the player is visible
        // and their box shifted by (m_tx, m_ty) overlaps the player's 24-pixel box.
        if (m_index == 0 || m_free || m_SpriteType == CMySprite.MONSTER) {
            return true;
        }
        CMySprite unit = Instance.m_instance.m_Scene.m_Player;
        if (!unit.m_visible) {
            return true;
        }
        return !CTool.IntersectRect(unit.m_cx, unit.m_cy, 24, 24, m_cx + m_tx, m_cy + m_ty,
                24, 24);
    }

    public void setTaskState(byte state) {
        // The marker image exists only while the state is nonzero: created when leaving 0,
        // released on returning to 0.
        if (m_TaskState != state) {
            m_TaskState = state;
            if (m_TaskSprite == null) {
                if (m_TaskState != 0)
                {
                    m_TaskSprite = new CBaseImage("system/24", -3, -1);
                }
            } else {
                if (m_TaskState == 0)
                {
                    m_TaskSprite.Release();
                    m_TaskSprite = null;
                }
            }
        }
    }

}
