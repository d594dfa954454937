/*
 * Shared stub instances, created when the class is first used. The stubs' getters return these
 * fields, and the fields are not final, so reassigning one changes what those getters return.
 */
package app.stub;

public class StubRegistry {

	public static StubTrip trip = new StubTrip();
	public static StubJourneyVariant journeyVariant = new StubJourneyVariant();
	public static StubJourneyDetail journeyDetail = new StubJourneyDetail();
	public static StubAttributeList attributeList = new StubAttributeList();
	public static StubSectionList sectionList = new StubSectionList();
	public static StubStopLine stopLine = new StubStopLine();
	public static StubLocationInfo locationInfo = new StubLocationInfo();
	public static StubTariffData tariffData = new StubTariffData();
	public static StubTariffNotice tariffNotice = new StubTariffNotice();
}
