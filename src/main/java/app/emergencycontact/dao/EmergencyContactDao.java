/*
 * Marker interface that EmergencyContactDaoImpl implements; it declares no methods.
 */
package app.emergencycontact.dao;

public interface EmergencyContactDao {
}
