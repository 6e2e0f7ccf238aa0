package app.audio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** A JVM binds a JNI library to one class loader: the two JNI classes stay out of every sandbox. */
public class NativeAudioRunner extends RobolectricTestRunner {
  public NativeAudioRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // Each test gets a fresh sandbox loader. A JVM refuses to load one native library into two
    // class loaders, so these packages stay with the parent loader.
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("com.ixrovan.lame")
        .doNotAcquirePackage("com.ixrovan.mad")
        .build();
  }
}
