/*
 * Inserts each subscription of the captured list through the DAO, one insert call per item in list
 * order, and returns Unit. An empty list writes nothing.
 */
package app.push.abo2;

import app.data.push.Subscription;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveAbosAction extends Lambda implements Function0 {
    public final List $abos;
    public final AboRepository this$0;

    public SaveAbosAction(AboRepository aboRepository, List abos) {
        super(0);
        this.this$0 = aboRepository;
        this.$abos = abos;
    }

    @Override
    public Object invoke() {
        for (Subscription subscription : (List<Subscription>) this.$abos) {
            ((PushAboDaoImpl) this.this$0.dao).insert(subscription);
        }
        return Unit.INSTANCE;
    }
}
