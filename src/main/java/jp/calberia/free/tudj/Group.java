package jp.calberia.free.tudj;

import java.util.Vector;

/** The primitives of a model. */
public class Group extends Vector<Primitive> {
}
