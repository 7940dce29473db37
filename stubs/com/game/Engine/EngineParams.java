// Stand-in for the phone game engine's start-up parameters (the engine cannot be had); kept, not used.
package com.game.Engine;

public class EngineParams
{
	public int cpid;
	public int gameid;
	public String gamekey;
	public boolean createShortCut;
}
