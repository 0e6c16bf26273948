#!/bin/bash
# Compiles every source (excluded ones too) into its own build folder and prints the compiler's errors,
# optionally only those whose path contains one of the given words: bash tools/check.sh NAME [WORD...]
# Kotlin is compiled first; javac runs (and reports Java errors) only once Kotlin compiles.
name=${1:-check}; shift
dir=/tmp/build-$name
mvn -o -q compile -Pall -Dbuild.dir=$dir > $dir.log 2>&1
rc=$?
grep -E "\.(kt|java):" $dir.log | sed -E 's/\x1b\[[0-9;]*m//g; s/^\[ERROR\] //' | sort -u > $dir.errors
if grep -q "error:" $dir.log; then echo "RESOURCES (aapt) FAILED, so nothing was compiled; fix these (use @+id/ for ids not defined before use):"; grep "error:" $dir.log | sed -E 's/\x1b\[[0-9;]*m//g' | head -20; fi
if [ $# -gt 0 ]; then grep -E "$(IFS='|'; echo "$*")" $dir.errors; else cat $dir.errors; fi
echo "rc=$rc, $(wc -l < $dir.errors) error lines in all; full log $dir.log"
