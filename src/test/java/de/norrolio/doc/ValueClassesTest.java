/*
 * Checks the geometry of Rect and SignDocImageRect and how SignDocColor packs and reads its
 * components.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The rules of the plain value classes: rectangles and colours.
 */
class ValueClassesTest {
	@Test
	void rectanglesIntersectAndUnite() {
		// Corners given in reverse still describe 0 to 4: intersecting with (2,1)-(6,3) gives
		// (2,1)-(4,3).
		Rect r = new Rect(4, 4, 0, 0);
		r.intersectWith(new Rect(2, 1, 6, 3));
		assertEquals("(2.0,1.0,4.0,3.0)", r.toString());
		Rect apart = new Rect(0, 0, 2, 2);
		// Rectangles that only share the edge x = 2 have an empty intersection, and uniting that
		// empty one with (5,5,1,1) gives just that rectangle, ordered.
		apart.intersectWith(new Rect(2, 0, 4, 2));
		assertTrue(apart.isEmpty());
		apart.uniteWith(new Rect(5, 5, 1, 1));
		assertEquals("(1.0,1.0,5.0,5.0)", apart.toString());

		SignDocImageRect i = new SignDocImageRect(10, 10, 0, 0);
		i.uniteWith(new SignDocImageRect(5, 5, 20, 15));
		assertEquals("(0,0,20,15)", i.toString());
		i.intersectWith(new SignDocImageRect(30, 0, 40, 10));
		assertTrue(i.isEmpty());
		assertEquals(0, i.getWidth());
	}

	@Test
	void coloursPackTheirComponents() {
		assertEquals(0x808080, SignDocColor.createGray(0x80).getRGB());
		// The top byte of the packed value is dropped, leaving 0x123456; an index past the three
		// components gives 0.
		SignDocColor c = SignDocColor.createRGB(0xff123456);
		assertEquals(0x123456, c.getRGB());
		assertEquals(3, c.getNumberOfComponents());
		assertEquals(0, c.getComponent(3));
		assertEquals(c.getRGB(), c.clone().getRGB());
	}
}
