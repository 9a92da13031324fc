package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Limb trees: placing, copying, hit-testing and deleting limbs, and the sprites they count.
 * Limb names are kept apart between tests, since Limb.all_limbs is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyTest
{
	// a 20 by 20 limb sprite, solid red when solid, else with no first sprite
	private static Limb_Sprite Look(boolean solid)
	{
		Limb_Sprite look = new Limb_Sprite();
		look.Width = look.Height = 20;
		look.sprite = new Sprite[2];
		look.node = new Node_Item();
		if(solid)
		{
			Sprite sprite = new Sprite();
			sprite.Dir_node = new Sprite_Dir();
			sprite.Dir_node.Tile_node = new Sprite_Tile();
			sprite.Dir_node.Tile_node.image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			sprite.Dir_node.Tile_node.image.eraseColor(Color.RED);
			look.sprite[0] = sprite;
		}
		return look;
	}

	// a 20 by 20 limb joined at its left middle, attached to master at the middle of its right edge
	private static Limb Limb(String name, Limb master)
	{
		Limb limb = Limb.Create_Limb(name, 0, Look(false), 0, 10, 0, 0);
		if(master != null) {Limb.Attach_Limb(limb, 20, 10, master);}
		return limb;
	}

	@Test
	public void A_Limb_Is_Placed_On_The_Point_Asked_For()
	{
		Body body = new Body();
		body.body = Limb("place_root", null);
		Limb arm = Limb("place_arm", body.body);
		body.Update();
		assertTrue(body.Position(arm, 300, 200));
		assertEquals(300, arm.X_pos);
		assertEquals(200, arm.Y_pos);

		assertTrue(Body.Position_Limb(arm, 50, 60));
		assertEquals(50, arm.X_pos);
		assertEquals(60, arm.Y_pos);
	}

	@Test
	public void A_Copy_Keeps_Each_Limb_Under_The_Copy_Of_Its_Parent()
	{
		// root, then arm with a hand and, after the hand, a thumb
		Limb root = Limb("copy_root", null);
		Limb arm = Limb("copy_arm", root);
		Limb("copy_hand", arm);
		Limb("copy_thumb", arm);

		Body.Copy("_2", root);
		assertSame(Limb.all_limbs.Find("copy_arm_2"), ((Limb)Limb.all_limbs.Find("copy_thumb_2")).joint.attach);

		Body.Copy(77, root);
		assertSame(Limb.all_limbs.Find("copy_arm", 77), ((Limb)Limb.all_limbs.Find("copy_thumb", 77)).joint.attach);
	}

	@Test
	public void A_Point_Finds_A_Limb_Below_One_With_No_Sprite()
	{
		Body body = new Body();
		body.body = Limb("hit_root", null);
		Limb empty = Limb("hit_empty", body.body);
		Limb hand = Limb.Create_Limb("hit_hand", 0, Look(true), 0, 10, 0, 0);
		// the hand's left half lies over the limb with no sprite
		Limb.Attach_Limb(hand, 10, 10, empty);
		body.body.X_pos = 100;
		body.body.Y_pos = 100;
		body.Update();
		assertSame(hand, body.Point_Collision(hand.X_pos + 5, hand.Y_pos + 10));
	}

	@Test
	public void Limbs_Count_Their_Sprites_And_Let_Go_When_Deleted()
	{
		Limb_Sprite first = Look(false);
		Limb_Sprite second = Look(false);
		Limb limb = Limb.Create_Limb("count_limb", 0, first, 0, 10, 0, 0);
		Limb.Adjust_Limb(limb, 0, second, 0, 10, 0, 0);
		assertEquals(0, first.node.memory);
		assertEquals(1, second.node.memory);

		Limb root = Limb("count_root", null);
		Limb.Attach_Limb(limb, 20, 10, root);
		Limb finger = Limb("count_finger", limb);
		Limb.Delete(limb);
		assertEquals(0, second.node.memory);
		assertEquals(0, root.sockets.Size());
		assertTrue(finger.Master());
		assertNull(finger.joint.attach);
	}
}
