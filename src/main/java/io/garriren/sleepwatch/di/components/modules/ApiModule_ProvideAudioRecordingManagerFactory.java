/*
 * Dagger factory for the RecordingManagerInterface binding. get() pulls an AudioRecordingManager
 * from its provider and passes it to ApiModule.INSTANCE.provideAudioRecordingManager, and the
 * result is null-checked before it is returned.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.model.manager.AudioRecordingManager;
import io.garriren.sleepwatch.model.manager.RecordingManagerInterface;

import javax.inject.Provider;

public final class ApiModule_ProvideAudioRecordingManagerFactory
    implements Factory<RecordingManagerInterface> {
  private final Provider<AudioRecordingManager> audioRecordingManagerProvider;

  public ApiModule_ProvideAudioRecordingManagerFactory(
      Provider<AudioRecordingManager> audioRecordingManagerProvider) {
    this.audioRecordingManagerProvider = audioRecordingManagerProvider;
  }

  @Override
  public RecordingManagerInterface get() {
    // The provider is asked on every call, so whether the same manager comes back depends on that
    // provider's scope.
    return provideAudioRecordingManager(audioRecordingManagerProvider.get());
  }

  public static ApiModule_ProvideAudioRecordingManagerFactory create(
      Provider<AudioRecordingManager> audioRecordingManagerProvider) {
    return new ApiModule_ProvideAudioRecordingManagerFactory(audioRecordingManagerProvider);
  }

  public static RecordingManagerInterface provideAudioRecordingManager(
      AudioRecordingManager audioRecordingManager) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAudioRecordingManager(audioRecordingManager));
  }
}
