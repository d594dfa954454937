/*
 * Builds row text for a connection's attributes, adding a bracketed suffix with the stop range and
 * operation days each attribute is valid for. setConnection fills the inherited item list from the
 * connection's attributes, optionally limited by a filter, and getAttributeText later reads the
 * same connection to turn stop indices into names.
 */
package app.ui.list;

import android.content.Context;

import app.data.push.Attribute;
import app.data.push.Selectable;
import app.data.push.StopList;
import b.a.u.delegate.AttributeCollection;

import de.talnolor.common.R;

import java.util.List;

public class AttributeValidityAdapter extends AttributeAdapter
{

    public StopList connection;

    public List<Selectable<Attribute>> attributeFilter;

    public AttributeValidityAdapter(Context context, StopList connection, List<Selectable<Attribute>> attributeFilter)
    {
        super(context, new AttributeCollection<>(), attributeFilter);
        // The filter must be stored before setConnection runs, because setConnection reads it to
        // decide which attributes to keep.
        this.attributeFilter = attributeFilter;
        setConnection(connection);
    }

    public AttributeValidityAdapter(Context context, List<Selectable<Attribute>> attributeFilter)
    {
        // Sets no connection, so getAttributeText produces no station range and only the operation
        // days can form a suffix.
        super(context, new AttributeCollection<>(), null);
        this.attributeFilter = null;
    }

    @Override
    public String getAttributeText(int index)
    {
        Selectable<Attribute> item = items.get(index);
        StringBuilder text = new StringBuilder().append(super.getAttributeText(index));

        String stationList = "";
        String operationDays = "";
        String suffix = "";

        // append the station info of the availability meta
        if (item.getMeta() != null)
        {
            final StringBuilder stationListBuilder = new StringBuilder();

            int firstIndex = item.getMeta().getFirstDay();
            int lastIndex = item.getMeta().getLastDay();

            // A negative first day means no stop range, and without a connection the indices
            // cannot be turned into names.
            if (firstIndex >= 0 && connection != null)
            {
                // none stations if its valid for the whole connection
                if (firstIndex != 0 || lastIndex != connection.getStopCount() - 1)
                {
                    // A range from stop 1 to stop 3 of five stops gives the names of stops 1 and 3
                    // joined by the haf_arrow_right string with spaces around it.
                    stationListBuilder.append(connection.getStop(firstIndex).getLocation().getName());

                    if (lastIndex > firstIndex)
                    {
                        stationListBuilder.append(" ");
                        stationListBuilder.append(context.getString(R.string.haf_arrow_right));
                        stationListBuilder.append(" ");
                        stationListBuilder.append(connection.getStop(lastIndex).getLocation().getName());
                    }
                }
            }

            stationList = stationListBuilder.toString();
        }

        if (item.getMeta() != null)
        {
            if (item.getMeta().getOperationDays() != null)
            {
                String days = item.getMeta().getOperationDays().getDescription();
                if (days != null)
                {
                    operationDays = days;
                }
            }
        }

        // With station text S and days text D the suffix is " (S; D)"; with just one of them it is
        // " (S)" or " (D)", and with neither it stays empty.
        if (!stationList.isEmpty() || !operationDays.isEmpty())
        {
            StringBuilder sb = new StringBuilder().append(" (").append(stationList);

            if (!stationList.isEmpty() && !operationDays.isEmpty())
            {
                sb.append("; ");
            }

            suffix = sb.append(operationDays).append(")").toString();
        }

        return text.append(suffix).toString();
    }

    public void setConnection(StopList connection)
    {
        this.connection = connection;

        if (connection != null)
        {
            // Items are replaced only for a non-null connection; passing null keeps the previous
            // items while dropping the connection used for stop names.
            items.clear();

            for (int i = 0; i < connection.getAttributes().size(); i++)
            {
                if (attributeFilter == null || attributeFilter.contains(connection.getAttributes().get(i)))
                {
                    items.add(connection.getAttributes().get(i));
                }
            }
        }
    }

}
