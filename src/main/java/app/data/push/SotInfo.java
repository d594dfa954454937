/*
 * Contact details with a name, label, email, phone and URL, plus a SotMode value.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.SotMode;

public interface SotInfo {

    String getName();

    String getLabel();

    String getEmail();

    TalnolorDataTypes.SotMode getMode();

    String getPhone();

    String getUrl();

}
