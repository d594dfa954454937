package app.data.push.delegate;

import app.data.push.Operator;

/**
 * {@link Operator} as the server or the stored connection gives it: a name and a code (the code
 * may be null).
 */
public class OperatorImpl implements Operator {

    private final String name;
    private final String code;

    public OperatorImpl(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}
