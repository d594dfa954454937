/*
 * Adds no members; implementing it also makes a type a b_2 and an a.
 */
package u.y.c.f0;

public interface c extends b_2 {
}
