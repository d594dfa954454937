package app.data.push;

/**
 * Journey data that carries messages (remarks, disruptions): a JourneyInfo, under the name the
 * model's interfaces (Product, Tariff, Connection, Section, ...) give it.
 */
public interface BaseItem extends JourneyInfo {
}
