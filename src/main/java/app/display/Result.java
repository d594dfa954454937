package app.display;

import java.util.Objects;

/**
 * Holds either a Success with data or a Failure with a throwable. Equality and hash follow the
 * wrapped value. Sealed, so a Kotlin when over its two kinds is exhaustive.
 */
public abstract sealed class Result<R> permits Result.Success, Result.Failure {
    public Result() {
    }

    public static final class Success<T> extends Result<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Two successes holding null data are equal.
            if (other instanceof Success && Objects.equals(this.data, ((Success<?>) other).data)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            T t = this.data;
            // Null data hashes to 0, which is consistent with equals.
            if (t != null) {
                return t.hashCode();
            }
            return 0;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("Success(data=");
            builder.append(this.data);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Takes the type parameter of the Result it stands for, so a Failure fits any Result.
     */
    public static final class Failure<T> extends Result<T> {
        public final Throwable exception;

        public Failure(Throwable th) {
            this.exception = th;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Throwables compare with their own equals, which is identity unless overridden. Two
            // failures holding separate but similar exceptions are therefore unequal.
            if (other instanceof Failure && Objects.equals(this.exception, ((Failure<?>) other).exception)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            Throwable th = this.exception;
            if (th != null) {
                return th.hashCode();
            }
            return 0;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("Failure(exception=");
            builder.append(this.exception);
            builder.append(")");
            return builder.toString();
        }
    }
}
