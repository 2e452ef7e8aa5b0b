// Stand-in for the measurement SDK's internal proxy interface (the Firebase/Play measurement
// service is unavailable here), not the real SDK. The calls app.measurement.AnalyticsProxy serves.
package q4;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface z3_2 {
    void a(String value);

    void b(String first, String second, Bundle bundle);

    long c();

    List d(String first, String second);

    String e();

    String f();

    Map g(String first, String second, boolean flag);

    int h(String value);

    void i(Bundle bundle);

    String j();

    String k();

    void l(String first, String second, Bundle bundle);

    void o0(String value);
}
