package app.options.parse;

/**
 * Empty type; RequestOptionMapDeserializer accepts one and ignores it.
 */
public class OptionsContext
{
}
