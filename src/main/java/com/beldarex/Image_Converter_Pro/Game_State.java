/*
 * Keeps a registry of named states plus a current state and a stack of the ones it replaced.
 * Create registers a name once and makes that state current if none is; Change pushes the current
 * state and switches to a registered or newly built one; Return discards an unregistered current
 * state and pops the previous one.
 */
package com.beldarex.Image_Converter_Pro;

public class Game_State extends Variables
{

	public State state = null;

	public Stack stack = new Stack();

	public Data_Set states = new Data_Set();

	public static final int FIXED = 0x00000001;
	public static final int COPY = 0x00000002;
	public static final int ACTIVE = 0x00000004;

	Game_State()
	{
	}

	
	public State Create(String state, final int type, final int action, final int value)
	{
		// A name already registered returns its existing state, and the given type, action and
		// value are then ignored.
		Node_Item item = states.Find_Data(state);
		State t = null;
		if (item == null)
		{
			t = new State();
			t.node = states.Add(state, t);
			t.type = type;
			t.action = action;
			t.value = value;
		}
		else
		{
			t = (State) item.item;
		}
		
		if (this.state == null)
		{
			this.state = t;
		}
		
		return t;
	}

	public State Change(String state, boolean copy_action_value)
	{
		Node_Item item = states.Find_Data(state);

		if (item == null)
		{
			return null;
		}

		if (this.state != null)
		{
			stack.Push(this.state);
		}
		this.state = (State) item.item;

		// The copy has no node, so Return drops it later.
		if (copy_action_value)
		{
			State t = new State();
			t.type = this.state.type;
			t.action = this.state.action;
			t.value = this.state.value;
			this.state = t;
		}

		return this.state;
	}

	public State Change(final int type, final int action, final int value)
	{
		if (this.state != null)
		{
			stack.Push(this.state);
		}

		State t = new State();
		t.type = type;
		t.action = action;
		t.value = value;

		this.state = t;

		return this.state;
	}

	public State Return()
	{
		if (state != null && state.node == null)
		{
			state.attach = null;
			state = null;
		}

		state = (State) stack.Pop();

		return state;
	}

	public State Parent()
	{
		return (State) stack.Peek();
	}
}
