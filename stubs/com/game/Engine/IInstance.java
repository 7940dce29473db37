// Stand-in for the phone game engine's game entry class (the engine cannot be had).
package com.game.Engine;

public abstract class IInstance
{
	public abstract void Init(Manager m);
	public abstract void Release(Manager m);
	public abstract void paint(Graphics g);
	/** type 2: the app became the current activity; type 3: it is being destroyed. */
	public abstract void SysEvent(int type, int para);
	public abstract int getChargeStatus();
}
