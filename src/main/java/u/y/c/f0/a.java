/*
 * Declares no members; b_2 in this package extends it, and c extends b_2.
 */
package u.y.c.f0;

public interface a {
}
