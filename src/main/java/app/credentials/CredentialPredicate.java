/*
 * Turns a Kotlin Function1 into a java.util.function.Predicate: test hands the function and the
 * tested element to a static companion method chosen by kind. Kind 0 uses
 * BeginCreateCredentialUtil.Companion.b, and 1, 2 and any other kind use
 * BeginGetCredentialUtil.Companion methods.
 */
package app.credentials;

import androidx.credentials.provider.utils.BeginCreateCredentialUtil;
import androidx.credentials.provider.utils.BeginGetCredentialUtil;

import kotlin.jvm.functions.Function1;

public final class CredentialPredicate implements java.util.function.Predicate
{
    public final int kind;
    /**
     * Never called here; it is only passed on with each tested element.
     */
    public final Function1 predicate;

    @Override
    public final boolean test(final Object o) {
        boolean result = false;
        switch (this.kind) {
            default:
                result = BeginGetCredentialUtil.Companion.a(this.predicate, o);
                break;
            case 0:
                result = BeginCreateCredentialUtil.Companion.b(this.predicate, o);
                break;
            case 1:
                result = BeginGetCredentialUtil.Companion.b(this.predicate, o);
                break;
            case 2:
                result = BeginGetCredentialUtil.Companion.j(this.predicate, o);
                break;
        }
        return result;
    }

    public CredentialPredicate(final int kind, final Function1 predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }
}
