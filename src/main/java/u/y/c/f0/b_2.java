/*
 * Adds no members of its own and only places itself under a.
 */
package u.y.c.f0;

public interface b_2 extends a {
}
