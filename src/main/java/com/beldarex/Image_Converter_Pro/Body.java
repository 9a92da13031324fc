/*
 * Keeps a tree of limbs rooted at body, places every limb from its parent's angle and socket, and
 * answers which limb lies under a screen point. Update normalises the root's angles, sets the
 * bounding box to the root's box, then walks the tree depth-first and calls Update_Limb on each
 * child after its parent, so each limb reads an already placed master. The same socket walk fills
 * collision and draw sets, finds children, and copies subtrees. The static Loose methods repeat
 * the placement for a free-standing tree without touching the bounding fields. Hit tests return
 * the last match in walk order, with the root tested last.
 */
package com.beldarex.Image_Converter_Pro;

class Body {
    public static final int ID = 140243577;

    /**
     * Screen-space bounding box of the whole tree. Update resets it to the root's box and
     * Update_Limb widens it, so it is only current after an Update.
     */
    public int boundary_left;
    public int boundary_right;
    public int boundary_top;
    public int boundary_bottom;

    //The body holds the location and direction information
    public Limb body;

    //Object sets the size of the display
    public int zoom;

    //Nodes are there to hold lists to speed up searches
    public Data_Set collision_node;

    /**
     * Starts with no root, so Update returns false and the hit tests return null until body is
     * assigned. Zoom starts at 1.
     */
    public Body() {
        body = null;
        zoom = 1;
        collision_node = new Data_Set();
    }

    /**
     * Moves the whole tree so the given limb lands on (x, y). Example: body at 100, limb at 130
     * and x = 200 give x_rel = -30 and body at 170. The limb then ends up at 200 once the offsets
     * are reapplied.
     */
    public boolean Position(Limb limb, int x, int y) {
        // Runs first so limb.X_pos and limb.Y_pos reflect the current angles before the offset to
        // the root is measured.
        Update();

        int x_rel = body.X_pos - limb.X_pos;
        int y_rel = body.Y_pos - limb.Y_pos;

        body.X_pos = x + x_rel;
        body.Y_pos = y + y_rel;

        // Only the root was moved, so this second pass carries every child to its new place.
        Update();

        return true;
    }

    /**
     * Rebuilds collision_node from scratch with the root and every descendant, keyed by the low
     * bit of each limb's type.
     */
    public boolean Create_Collision_Stack() {
        Limb loop;
        Joint socket;
        boolean first = true;

        // Clears the old contents, since the set is owned by this object and is refilled on each
        // call.
        collision_node.Delete();
        // Keys are only 0 or 1, so many limbs share a key and the set must allow repeats.
        collision_node.Set_Multy(true);

        loop = body;
        collision_node.Add((loop.type & 1), loop);

        // Depth-first walk without recursion. Each limb's sockets set keeps its own cursor, so
        // after returning from a child, Next() resumes the parent where it left off. The walk
        // climbs back whenever a limb's socket iteration yields null.
        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;
                collision_node.Add((loop.type & 1), loop);
                // A child with sockets starts its own iteration from First(). A leaf leaves first
                // false, so the next pass finds nothing and climbs back.
                if (loop.sockets.First() != null)
                    first = true;
            } else {
                // Climbs to the parent through the limb's own joint. The loop ends only when a
                // climb reaches a null attach above the root.
                loop = (Limb) loop.joint.attach;
                first = false;
            }
        }

        return true;
    }

    /**
     * Adds the root and all descendants keyed by priority. The set is not cleared here, so the
     * caller must empty it first or the limbs are added again.
     */
    public boolean Create_Draw_Stack(Data_Set draw_node) {
        Limb loop;
        Joint socket;
        boolean first = true;

        draw_node.Set_Multy(true);

        loop = body;
        draw_node.Add(loop.priority, loop);

        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;
                draw_node.Add(loop.priority, loop);
                if (loop.sockets.First() != null)
                    first = true;
            } else {
                loop = (Limb) loop.joint.attach;
                first = false;
            }
        }

        return true;
    }

    public boolean Update() {
        Limb limb;
        Joint joint;
        int x, y;
        boolean first = true;

        if (body != null) {
            limb = body;
            // The root angle is folded into the 0 to 360 range before it is used to build the
            // joint angle.
            while (limb.angle < 0)
                limb.angle += 360;
            while (limb.angle > 360)
                limb.angle -= 360;

            // The joint angle must land in 0 to 359 because it indexes the Angles.Cos and
            // Angles.Sin tables directly.
            limb.joint.angle = limb.joint.orig_angle + limb.angle;
            while (limb.joint.angle < 0)
                limb.joint.angle += 360;
            while (limb.joint.angle >= 360)
                limb.joint.angle -= 360;

            // The point lies on the root's centre, offset by the joint length in the joint's
            // direction. It is stored unscaled and without X_pos.
            x = (int) (limb.center_x + limb.joint.len * Angles.Cos[limb.joint.angle]);
            y = (int) (limb.center_y + limb.joint.len * Angles.Sin[limb.joint.angle]);

            limb.joint.X_pos = x;
            limb.joint.Y_pos = y;

            // The box starts as the root's own zoomed rectangle. Each Update_Limb call in the walk
            // below can only grow it.
            boundary_left = body.X_pos;
            boundary_right = body.X_pos + (body.width * zoom);
            boundary_top = body.Y_pos;
            boundary_bottom = body.Y_pos + (body.height * zoom);

            // Pre-order walk: a child is updated as soon as it is reached, after its parent,
            // because Update_Limb reads the master's finished angle and position.
            while (limb != null) {
                if (first) {
                    joint = (Joint) limb.sockets.First();
                    first = false;
                } else {
                    joint = (Joint) limb.sockets.Next();
                }
                if (joint != null) {
                    limb = (Limb) joint.attach;
                    Update_Limb(limb);
                    if (limb.sockets.First() != null)
                        first = true;
                } else {
                    limb = (Limb) limb.joint.attach;
                    first = false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns the limb whose zoomed box contains (x, y). The last hit in walk order wins, and the
     * root overrides every child.
     */
    public Limb Box_Collision(int x, int y) {
        Limb loop, end, Box;

        end = null;

        if (body != null) {
            loop = body;
            boolean first = true;
            Joint socket;

            while (loop != null) {
                if (first) {
                    socket = (Joint) loop.sockets.First();
                    first = false;
                } else {
                    socket = (Joint) loop.sockets.Next();
                }

                if (socket != null) {
                    loop = (Limb) socket.attach;
                    Box = loop;
                    // Half-open box test. With X_pos 10, width 8 and zoom 2, x from 10 to 25 hits
                    // and x = 26 misses.
                    if (x >= Box.X_pos && x < Box.X_pos + (Box.width * zoom) && y >= Box.Y_pos && y < Box.Y_pos + (Box.height * zoom)) {
                        end = Box;
                    }
                    if (Box.sockets.First() != null)
                        first = true;
                } else {
                    loop = (Limb) loop.joint.attach;
                    first = false;
                }
            }

            // The root is tested after the walk, so it takes priority over any child that overlaps
            // it.
            if (x >= body.X_pos && x < body.X_pos + (body.width * zoom) && y >= body.Y_pos && y < body.Y_pos + (body.height * zoom))
                end = body;
        }

        return end;
    }

    //Finds the last limb whose sprite has a set pixel under the point
    public Limb Point_Collision(int pos_x, int pos_y) {
        Limb loop, end, Box;

        end = null;

        if (body != null) {
            loop = body;
            boolean first = true;
            Joint socket;
            int offset_x, offset_y;

            while (loop != null) {
                if (first) {
                    socket = (Joint) loop.sockets.First();
                    first = false;
                } else {
                    socket = (Joint) loop.sockets.Next();
                }

                if (socket != null) {
                    loop = (Limb) socket.attach;
                    Box = loop;
                    if (pos_x >= Box.X_pos && pos_x < Box.X_pos + (Box.width * zoom) && pos_y >= Box.Y_pos && pos_y < Box.Y_pos + (Box.height * zoom)) {
                        Sprite dir_node;

                        // Only the first sprite entry is used for the pixel test.
                        dir_node = Box.sprite.sprite[0];
                        // A limb without a first sprite is not tested, but its sockets are still
                        // walked.
                        if (dir_node == null) {
                            if (Box.sockets.First() != null)
                                first = true;
                            continue;
                        }

                        //Moves the Draw point in relation to what direction is being viewed
                        Angles.Rotate_Point((pos_x - Box.X_pos) / zoom, (pos_y - Box.Y_pos) / zoom, -Box.angle, (int) Box.center_x, (int) Box.center_y);
                        // Maps the screen point into the limb's unrotated sprite pixels. It
                        // divides by zoom, using integer division, so an offset of 7 at zoom 2
                        // becomes 3, then rotates by the negative angle about the limb's centre.
                        // Rotate_Point hands its result back through Angles.x and Angles.y.
                        offset_x = Angles.x;
                        offset_y = Angles.y;

                        if (offset_x >= 0 && offset_x < Box.width && offset_y >= 0 && offset_y < Box.height) {
                            // A hit needs a non-zero pixel, so a point over an empty part of the
                            // limb's box is ignored.
                            if (dir_node.Dir_node.Tile_node.image.getPixel(offset_x, offset_y) != 0x00) {
                                end = Box;
                            }

                        }
                    }
                    if (Box.sockets.First() != null)
                        first = true;
                } else {
                    loop = (Limb) loop.joint.attach;
                    first = false;
                }
            }

            //Main Body Part
            if (pos_x >= body.X_pos && pos_x < body.X_pos + (body.width * zoom) && pos_y >= body.Y_pos && pos_y < body.Y_pos + (body.height * zoom)) {
                Sprite dir_node;

                // The same pixel test applied to the root after the walk, so a solid root pixel
                // beats any child.
                dir_node = body.sprite.sprite[0];

                if (dir_node != null) {
                    //Moves the Draw point in relation to what direction is being viewed
                    Angles.Rotate_Point((pos_x - body.X_pos) / zoom, (pos_y - body.Y_pos) / zoom, -body.angle, (int) body.center_x, (int) body.center_y);
                    offset_x = Angles.x;
                    offset_y = Angles.y;

                    if (offset_x >= 0 && offset_x < body.width && offset_y >= 0 && offset_y < body.height) {
                        if (dir_node.Dir_node.Tile_node.image.getPixel(offset_x, offset_y) != 0x00) {
                            end = body;
                        }
                    }
                }
            }
        }

        return end;
    }

    /**
     * Places one child from its master. The master must already be updated, and the limb's
     * joint.attach must be that master.
     */
    public boolean Update_Limb(Limb limb) {
        Joint in = limb.in_socket;
        Limb master = (Limb) limb.joint.attach;
        int x, y;

        //Get Angle
        limb.angle = limb.orig_angle + master.angle;
        while (limb.angle < 0)
            limb.angle += 360;
        while (limb.angle >= 360)
            limb.angle -= 360;

        // The socket on the master turns with the master's angle.
        in.angle = in.orig_angle + master.angle;
        while (in.angle < 0)
            in.angle += 360;
        while (in.angle >= 360)
            in.angle -= 360;

        // Socket position is the master's centre plus the socket length along its angle, then
        // scaled by zoom and offset by the master's position. If Cos[in.angle] is 1, with center_x
        // 10, len 20, zoom 2 and X_pos 100, the socket lands at 100 + 30 * 2 = 160.
        x = (int) (master.center_x + in.len * Angles.Cos[in.angle]);
        y = (int) (master.center_y + in.len * Angles.Sin[in.angle]);

        in.X_pos = master.X_pos + (x * zoom);
        in.Y_pos = master.Y_pos + (y * zoom);

        //Get Angle
        limb.joint.angle = limb.joint.orig_angle + limb.angle;
        while (limb.joint.angle < 0)
            limb.joint.angle += 360;
        while (limb.joint.angle >= 360)
            limb.joint.angle -= 360;
        // x and y are where the limb's own joint sits inside the limb, measured from its top-left
        // corner before zoom.
        x = (int) (limb.center_x + limb.joint.len * Angles.Cos[limb.joint.angle]);
        y = (int) (limb.center_y + limb.joint.len * Angles.Sin[limb.joint.angle]);

        limb.joint.X_pos = in.X_pos;
        limb.joint.Y_pos = in.Y_pos;

        // Shifts the limb so its joint point sits on the master's socket. With the socket at 160,
        // x = 5 and zoom 2, X_pos becomes 150.
        limb.X_pos = limb.joint.X_pos - (x * zoom);
        limb.Y_pos = limb.joint.Y_pos - (y * zoom);

        // Grows the shared bounding box to cover this limb's zoomed rectangle.
        if (limb.X_pos < boundary_left)
            boundary_left = limb.X_pos;
        if (limb.Y_pos < boundary_top)
            boundary_top = limb.Y_pos;
        if (limb.X_pos + (limb.width * zoom) > boundary_right)
            boundary_right = limb.X_pos + (limb.width * zoom);
        if (limb.Y_pos + (limb.height * zoom) > boundary_bottom)
            boundary_bottom = limb.Y_pos + (limb.height * zoom);

        return true;
    }

    /**
     * Adds the limb and all its descendants to data_set, each keyed by the name string in
     * node_item.attach. A null limb returns null and leaves the set untouched.
     */
    static public Data_Set Find_Childern(Limb limb, Data_Set data_set) {
        Limb loop;
        Joint socket;
        boolean first = true;

        if (limb == null)
            return null;

        data_set.Add((String) limb.node_item.attach, limb);

        loop = limb;

        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;
                data_set.Add((String) loop.node_item.attach, loop);
                if (loop.sockets.First() != null)
                    first = true;
            } else {
                // The walk stops on returning to the starting limb, so its parent and siblings are
                // never visited.
                if (loop == limb)
                    break;
                else {
                    loop = (Limb) loop.joint.attach;
                    first = false;
                }
            }
        }

        return data_set;
    }

    /**
     * Adds every limb reachable by walking down from the limb that Limb.Find_Master returns, keyed
     * by name. A null limb returns null.
     */
    static public Data_Set Find_Connected(Limb limb, Data_Set data_set) {
        Limb loop;
        Joint socket;
        boolean first = true;

        if (limb == null)
            return null;

        // Unlike Find_Childern, there is no stop at the start limb. The loop ends only when a
        // climb finds a null joint.attach.
        loop = Limb.Find_Master(limb);

        data_set.Add((String) loop.node_item.attach, loop);

        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;
                data_set.Add((String) loop.node_item.attach, loop);
                if (loop.sockets.First() != null)
                    first = true;
            } else {
                loop = (Limb) loop.joint.attach;
                first = false;
            }
        }

        return data_set;
    }

    /**
     * Moves the limb Limb.Find_Master returns so that this limb would sit at (x, y), using the
     * limb's current position, then re-lays the tree at zoom 1.
     */
    static public boolean Position_Limb(Limb limb, int x, int y) {
        Limb master = Limb.Find_Master(limb);

        int x_rel = master.X_pos - limb.X_pos;
        int y_rel = master.Y_pos - limb.Y_pos;

        master.X_pos = x + x_rel;
        master.Y_pos = y + y_rel;

        Update_Loose(master, 1);

        return true;
    }

    // Limb's are loosely attached only the master limb is examined and all joints are calculated
    static public boolean Update_Loose(Limb limb, int zoom) {
        // Same placement as Update, but for any tree and with a caller-given zoom. The
        // bounding-box fields are left alone.
        if (limb == null)
            return false;

        // A zoom below 1 is raised to 1, so no offset is scaled by zero or a negative value.
        if (zoom < 1)
            zoom = 1;

        while (limb.angle < 0)
            limb.angle += 360;
        while (limb.angle > 360)
            limb.angle -= 360;

        limb.joint.angle = limb.joint.orig_angle + limb.angle;
        while (limb.joint.angle < 0)
            limb.joint.angle += 360;
        while (limb.joint.angle >= 360)
            limb.joint.angle -= 360;

        int x = (int) (limb.center_x + limb.joint.len * Angles.Cos[limb.joint.angle]);
        int y = (int) (limb.center_y + limb.joint.len * Angles.Sin[limb.joint.angle]);

        limb.joint.X_pos = x;
        limb.joint.Y_pos = y;

        Joint joint;
        boolean first = true;
        while (limb != null) {
            if (first) {
                joint = (Joint) limb.sockets.First();
                first = false;
            } else {
                joint = (Joint) limb.sockets.Next();
            }
            if (joint != null) {
                limb = (Limb) joint.attach;
                Update_Loose_Limb(limb, zoom);
                if (limb.sockets.First() != null)
                    first = true;
            } else {
                limb = (Limb) limb.joint.attach;
                first = false;
            }
        }

        return true;
    }

    /**
     * Update_Limb without the bounding box. It does not clamp zoom itself, so direct callers must
     * pass 1 or more.
     */
    public static boolean Update_Loose_Limb(Limb limb, int zoom) {
        Joint in = limb.in_socket;
        Limb master = (Limb) limb.joint.attach;
        int x, y;

        //Get Angle
        limb.angle = limb.orig_angle + master.angle;
        while (limb.angle < 0)
            limb.angle += 360;
        while (limb.angle >= 360)
            limb.angle -= 360;

        in.angle = in.orig_angle + master.angle;
        while (in.angle < 0)
            in.angle += 360;
        while (in.angle >= 360)
            in.angle -= 360;

        x = (int) (master.center_x + in.len * Angles.Cos[in.angle]);
        y = (int) (master.center_y + in.len * Angles.Sin[in.angle]);

        // Scaled socket offset plus the master's position, as in Update_Limb.
        in.X_pos = master.X_pos + (x * zoom);
        in.Y_pos = master.Y_pos + (y * zoom);

        //Get Angle
        limb.joint.angle = limb.joint.orig_angle + limb.angle;
        while (limb.joint.angle < 0)
            limb.joint.angle += 360;
        while (limb.joint.angle >= 360)
            limb.joint.angle -= 360;
        x = (int) (limb.center_x + limb.joint.len * Angles.Cos[limb.joint.angle]);
        y = (int) (limb.center_y + limb.joint.len * Angles.Sin[limb.joint.angle]);

        limb.joint.X_pos = in.X_pos;
        limb.joint.Y_pos = in.Y_pos;

        limb.X_pos = limb.joint.X_pos - (x * zoom);
        limb.Y_pos = limb.joint.Y_pos - (y * zoom);

        return true;
    }

    /**
     * Tests one limb's zoomed box. A null limb gives null, and zoom below 1 is treated as 1.
     */
    static public Limb Box_Collision_Limb(int x, int y, Limb Box, int zoom) {
        Limb end = null;

        if (zoom < 1)
            zoom = 1;

        if (Box != null) {
            if (x >= Box.X_pos && x < Box.X_pos + (Box.width * zoom) && y >= Box.Y_pos && y < Box.Y_pos + (Box.height * zoom))
                end = Box;
        }
        return end;
    }

    /**
     * Runs through data_set with its own First and Next cursor and returns the last limb whose box
     * holds (x, y), or null for an empty set or no hit.
     */
    static public Limb Collision_Box_Last_Data_Set(int x, int y, Data_Set data_set, int zoom) {
        Limb end = null;
        Limb Box;

        if (zoom < 1)
            zoom = 1;

        Box = (Limb) data_set.First();

        while (Box != null) {
            if (x >= Box.X_pos && x < Box.X_pos + (Box.width * zoom) && y >= Box.Y_pos && y < Box.Y_pos + (Box.height * zoom)) {
                end = Box;
            }
            Box = (Limb) data_set.Next();
        }

        return end;
    }

    //Copy appends the text to each limb's name to make its new names
    static public Limb Copy(String text, Limb limb) {
        // Parent tracks the copy that matches the original limb whose sockets are being walked, so
        // each new child is attached under the right copy.
        Limb loop;
        Limb Child, Parent, Root;
        if (limb == null)
            return null;

        // One buffer is reused for every name: it is reset with the original name and then the
        // suffix is appended. For example, "arm" with "_2" gives "arm_2".
        Text Text_node = new Text(255);

        Text_node.Set_Text((String) limb.node_item.attach);
        Text_node.Add_Text(text);

        // Copies the start limb first. Its copy is the root of the new tree and the return value.
        Parent = Limb.Copy(Text_node.String(), limb);
        Root = Parent;

        loop = limb;
        boolean first = true;
        Joint socket;

        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;

                Text_node.Set_Text((String) loop.node_item.attach);
                Text_node.Add_Text(text);

                Child = Limb.Copy(Text_node.String(), loop);
                // Attaches the copy at the same socket offset the original hangs from on its
                // master.
                Limb.Attach_Limb(Child, loop.in_socket.orig_x, loop.in_socket.orig_y, Parent);

                if (loop.sockets.First() != null) {
                    Parent = Child;
                    first = true;
                }
            } else {
                // Returning to the start limb ends the copy, so only its subtree is duplicated.
                if (loop == limb)
                    break;
                else {
                    // Parent went down only into limbs with sockets, so only leaving one moves it up.
                    if (loop.sockets.Size() != 0 && !Parent.Master())
                        Parent = (Limb) Parent.joint.attach;
                    loop = (Limb) loop.joint.attach;
                    first = false;
                }
            }
        }

        return Root;
    }

    /**
     * Copies the limb and its subtree as the String version does, but passes the same
     * super_node_id to every Limb.Copy call instead of building new names.
     */
    static public Limb Copy(int super_node_id, Limb limb) {
        Limb loop;
        Limb Child, Parent, Root;
        if (limb == null)
            return null;

        // The first copy becomes the root of the new tree and is returned at the end.
        Parent = Limb.Copy(super_node_id, limb);
        Root = Parent;

        loop = limb;
        boolean first = true;
        Joint socket;

        while (loop != null) {
            if (first) {
                socket = (Joint) loop.sockets.First();
                first = false;
            } else {
                socket = (Joint) loop.sockets.Next();
            }

            if (socket != null) {
                loop = (Limb) socket.attach;

                Child = Limb.Copy(super_node_id, loop);
                // Each copy hangs from the current Parent copy, at the original's socket offset.
                Limb.Attach_Limb(Child, loop.in_socket.orig_x, loop.in_socket.orig_y, Parent);

                if (loop.sockets.First() != null) {
                    Parent = Child;
                    first = true;
                }
            } else {
                // Ends at the start limb so only its descendants are copied.
                if (loop == limb)
                    break;
                else {
                    // Parent went down only into limbs with sockets, so only leaving one moves it up.
                    if (loop.sockets.Size() != 0 && !Parent.Master())
                        Parent = (Limb) Parent.joint.attach;
                    loop = (Limb) loop.joint.attach;
                    first = false;
                }
            }
        }

        return Root;
    }
}
