package app.data.push.delegate.message;

/**
 * A message builder that HimMessageFiller can fill from a HIM message.
 */
public interface HimMessageBuilder {

    HimMessageBuilder setId(String id);

    HimMessageBuilder setHead(String head);

    HimMessageBuilder setLead(String lead);

    HimMessageBuilder setText(String text);

    HimMessageBuilder setPriority(Integer priority);

    HimMessageBuilder setType(String type);
}
