package app.security2;

import android.content.Context;
import app.delivery.DeliveryPolicy;
import app.initializer.ListenerHolder;
import app.policy.PolicyConfig;
import app.storage.ResultStore;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The security SDK's start at app start-up: builds the SecurityHolder with its scope, launches
 * InitializeSdkCoroutine, and launches StartupCoroutine for the reporting client. The SDK's config
 * is AppConfig's: one that the app made before the start, or a default one.
 */
public final class SecurityInitializer implements ListenerHolder {
    public static StartupState startupState;

    @Override
    public Object create(Context context) {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        SecurityHolder holder = new SecurityHolder(scope);
        // The SDK's config, made first with its storage, which the reporting client's session reads.
        PolicyConfig config = AppConfig.Companion.getInstance(context).policyConfig;
        AppOptions options = new AppOptions(new DeliveryPolicy(), new VerifierSettings(0, config));
        SourceConfig source = new SourceConfig(new SourceConfig(null, options), options);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new InitializeSdkCoroutine(holder, context, source, context.getPackageName(), options, config, new ResultStore(), null));
        startupState = new StartupState();
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupCoroutine(startupState, context, config, null));
        return holder;
    }

    @Override
    public List dependencies() {
        return Collections.emptyList();
    }
}
