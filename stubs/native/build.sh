#!/usr/bin/env bash
# Builds the stand-in for the app's native socket library (utaonetwork.c) into OUTDIR/libutaonetwork.so
# with the machine's gcc and the JDK's JNI headers. No arch-specific flags (x86_64 and arm64 alike).
# Usage: build.sh OUTDIR
set -euo pipefail
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)/utaonetwork.c
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
if [ "$out/libutaonetwork.so" -nt "$src" ]; then exit 0; fi
gcc -shared -fPIC -O2 -Wall -Wextra -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libutaonetwork.so" "$src" -lpthread
