#!/bin/bash
# Start the app under Robolectric from its launcher activity (no surefire): prints what the screen
# shows and saves a PNG. usage: tools/start.sh [out.png]   (after `mvn -B test-compile` or `mvn -B test`)
set -euo pipefail; cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
exec java -Xmx2g -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.cyvator.cp.StartScreen "${1:-target/start.png}"
